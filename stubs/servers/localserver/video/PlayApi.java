// Part of the stand-in for the app's video API server: plays and their plot trees, follow-shoot
// copies, feeds and squares, likes and favourites, uploaded videos, comments, policies and games.
package localserver.video;

import static localserver.video.Store.obj;
import static localserver.video.VideoApiServer.done;
import static localserver.video.VideoApiServer.ok;
import static localserver.video.VideoApiServer.page;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import localserver.video.Store.Comment;
import localserver.video.Store.Examine;
import localserver.video.Store.Play;
import localserver.video.Store.Plot;
import localserver.video.Store.Policy;
import localserver.video.Store.User;
import localserver.video.Store.Video;
import localserver.video.VideoApiServer.ApiError;

class PlayApi {

    /** The hands of the hand game by number, as the round plot's rows name them. */
    private static final String[] HANDS = {"", "石头", "剪刀", "布"};
    private static final Comparator<Play> NEWEST = Comparator.comparingInt((Play p) -> p.seq).reversed();
    private final Store store;

    PlayApi(Store store) {
        this.store = store;
    }

    // ---- lookups -----------------------------------------------------------------------------

    /** A play the viewer may see: published, or the viewer's own. */
    private Play visible(int id, User viewer) {
        Play p = store.plays.get(id);
        if (p == null || (p.publish != 3 && (viewer == null || viewer.id != p.userId))) {
            throw new ApiError(404, "剧本不存在");
        }
        return p;
    }

    private Play own(int id, User me) {
        Play p = visible(id, me);
        if (p.userId != me.id) {
            throw new ApiError(403, "只能修改自己的剧本");
        }
        return p;
    }

    private Plot plot(Play play, int plotId) {
        Plot p = plotId == 0 ? play.root : Store.findPlot(play.root, plotId);
        if (p == null) {
            throw new ApiError(404, "剧情不存在");
        }
        return p;
    }

    private List<Play> published(Predicate<Play> filter, Comparator<Play> order) {
        List<Play> list = new ArrayList<>();
        for (Play p : store.plays.values()) {
            if (p.publish == 3 && filter.test(p)) {
                list.add(p);
            }
        }
        list.sort(order == NEWEST ? NEWEST : order.thenComparing(NEWEST));
        return list;
    }

    private static int size(Req r) {
        return r.i("pageSize") > 0 ? r.i("pageSize") : 10;
    }

    // ---- feeds and squares -------------------------------------------------------------------

    Object recommend(Req r) {
        int type = r.i("play_type");
        return ok(store.plays(page(published(p -> p.type == type,
                Comparator.comparingInt((Play p) -> p.likes.size() * 3 + p.collects.size() * 2 + p.visits).reversed()), r.i("page"), 10), r.viewer()));
    }

    Object byType(Req r) {
        int type = r.i("play_type");
        return ok(store.plays(page(published(p -> p.type == type, NEWEST), r.i("page"), 10), r.viewer()));
    }

    Object followedUsersPlays(Req r) {
        User me = r.user();
        return ok(store.plays(page(published(p -> me.following.contains(p.userId), NEWEST), r.i("page"), 10), me));
    }

    Object wonderfulTop(Req r) {
        return ok(store.plays(page(published(p -> true, Comparator.comparingInt((Play p) -> p.likes.size()).reversed()), 1, 5), r.viewer()));
    }

    Object wonderfulMid(Req r) {
        return ok(store.plays(page(published(p -> true, Comparator.comparingInt((Play p) -> p.visits).reversed()), r.i("page"), size(r)), r.viewer()));
    }

    Object horizontal(Req r) {
        return ok(store.plays(page(published(p -> true, NEWEST), 1, r.i("horizontal_num") > 0 ? r.i("horizontal_num") : 5), r.viewer()));
    }

    Object search(Req r) {
        String keyword = r.s("keyword").trim().toLowerCase();
        return ok(store.plays(keyword.isEmpty() ? new ArrayList<Play>() : published(p -> p.title.toLowerCase().contains(keyword)
                || p.description.toLowerCase().contains(keyword), NEWEST), r.viewer()));
    }

    /** Published originals, each with its published follow-shoot copies. */
    Object square(Req r) {
        List<Map<String, Object>> groups = new ArrayList<>();
        for (Play p : page(published(o -> o.original == 1, NEWEST), r.i("page"), size(r))) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Play c : published(c -> c.original == 0 && c.sourceId == p.id, NEWEST)) {
                items.add(obj("id", c.id, "user_id", c.userId, "play_id", p.id, "new_play_id", c.id, "play_type", c.type,
                        "play_title", c.title, "play_cover", c.cover, "play_plot_id", c.root == null ? 0 : c.root.id,
                        "created_at", c.created, "updated_at", c.updated));
            }
            groups.add(obj("play_id", p.id, "play_title", p.title, "play_cover", p.cover, "play_plot_id", p.root == null ? 0 : p.root.id,
                    "new_play_id", "", "play_type", p.type, "count", store.copiesOf(p).size(), "list", items));
        }
        return ok(groups);
    }

    /** Originals open to follow-shooting, the most copied first. */
    Object followShoot(Req r) {
        return ok(store.plays(page(published(p -> p.original == 1 && p.allowCopy == 0,
                Comparator.comparingInt((Play p) -> store.copiesOf(p).size()).reversed()), r.i("page"), size(r)), r.viewer()));
    }

    Object squarePlay(Req r) {
        int id = r.i("play_id");
        return ok(store.plays(page(published(p -> p.original == 0 && p.sourceId == id, NEWEST), r.i("page"), size(r)), r.viewer()));
    }

    /** The copies of a play; order 0 (hot) puts the most liked first, 1 (new) the newest. */
    Object copies(Req r) {
        int id = visible(r.arg(1), r.viewer()).id;
        Comparator<Play> order = r.i("order") == 1 ? NEWEST : Comparator.comparingInt((Play p) -> p.likes.size()).reversed();
        return ok(store.plays(page(published(p -> p.original == 0 && p.sourceId == id, order), r.i("page"), 10), r.viewer()));
    }

    Object copyInfo(Req r) {
        Play p = visible(r.arg(1), r.viewer());
        return ok(obj("user", store.userInfo(store.users.get(p.userId), r.viewer()), "play_copy_count", store.copiesOf(p).size()));
    }

    Object collected(Req r) {
        int userId = r.i("user_id");
        return ok(store.plays(page(published(p -> p.collects.contains(userId), NEWEST), r.i("page"), 10), r.viewer()));
    }

    /** A user's plays in one state (is_publish 0 drafts, only for their owner; 3 published). */
    Object ownPlays(Req r) {
        int userId = r.i("user_id"), state = r.i("is_publish");
        if (state != 3 && r.user().id != userId) {
            throw new ApiError(403, "只能查看自己的草稿");
        }
        List<Play> list = new ArrayList<>();
        for (Play p : store.plays.values()) {
            if (p.userId == userId && p.publish == state) {
                list.add(p);
            }
        }
        list.sort(NEWEST);
        return ok(store.plays(page(list, r.i("page"), 10), r.viewer()));
    }

    // ---- likes, favourites, reports ----------------------------------------------------------

    Object like(Req r) {
        User me = r.user();
        Play p = visible(r.i("play_id"), me);
        if (p.likes.add(me.id)) {
            store.note(store.users.get(p.userId), 1, me, me.name + " 赞了你的作品", p);
        }
        return done("点赞成功");
    }

    Object unlike(Req r) {
        visible(r.i("play_id"), r.user()).likes.remove(r.user().id);
        return done("已取消点赞");
    }

    Object collect(Req r) {
        User me = r.user();
        Play p = visible(r.i("play_id"), me);
        if (p.collects.add(me.id)) {
            store.note(store.users.get(p.userId), 2, me, me.name + " 收藏了你的作品", p);
        }
        return done("收藏成功");
    }

    Object uncollect(Req r) {
        visible(r.i("play_id"), r.user()).collects.remove(r.user().id);
        return done("已取消收藏");
    }

    // ---- plays and plot trees ----------------------------------------------------------------

    /** createPlotNode: a new play (multipart play_title, play_type, optional play_cover file). */
    Object create(Req r) {
        User me = r.user();
        if (r.s("play_title").trim().isEmpty()) {
            throw new ApiError(400, "剧本标题不能为空");
        }
        if (r.i("play_type") < 0 || r.i("play_type") > 3) {
            throw new ApiError(400, "剧本类型不正确");
        }
        Play p = new Play();
        p.id = store.newId();
        p.seq = store.newId();
        p.userId = me.id;
        p.title = r.s("play_title").trim();
        p.type = r.i("play_type");
        p.description = r.s("play_description");
        p.created = p.updated = Store.now();
        p.conclusionType = Math.max(me.conclusionType, 0);
        p.conclusion = me.conclusion;
        p.allowMessage = me.allowMessage;
        p.allowCopy = me.allowCopy;
        p.copyGold = me.copyGold;
        Req.Part cover = r.files.get("play_cover");
        if (cover != null && cover.bytes.length > 0) {
            p.cover = store.saveBlob("cover", cover.fileName, cover.type, cover.bytes);
        }
        store.plays.put(p.id, p);
        return ok(store.play(p, me));
    }

    /** updatePlay: settings, title and optionally a new cover (multipart). */
    Object update(Req r) {
        User me = r.user();
        Play p = own(r.i("play_id"), me);
        if (r.params.containsKey("play_title")) {
            if (r.s("play_title").trim().isEmpty()) {
                throw new ApiError(400, "剧本标题不能为空");
            }
            p.title = r.s("play_title").trim();
        }
        p.conclusionType = r.params.containsKey("conclusion_type") ? r.i("conclusion_type") : p.conclusionType;
        p.conclusion = r.params.containsKey("conclusion") ? r.s("conclusion") : p.conclusion;
        p.allowMessage = r.params.containsKey("is_allow_message") ? r.i("is_allow_message") : p.allowMessage;
        p.allowCopy = r.params.containsKey("is_allow_copy") ? r.i("is_allow_copy") : p.allowCopy;
        p.copyGold = r.params.containsKey("copy_expense_gift_gold_count") ? r.i("copy_expense_gift_gold_count") : p.copyGold;
        Req.Part cover = r.files.get("play_cover");
        if (cover != null && cover.bytes.length > 0) {
            p.cover = store.saveBlob("cover", cover.fileName, cover.type, cover.bytes);
        }
        p.updated = Store.now();
        return done("修改成功");
    }

    Object edit(Req r) {
        User me = r.user();
        return ok(store.edit(own(r.arg(1), me), me));
    }

    /** playGp: copies a play for a follow-shoot; the copy starts as the caller's draft. */
    Object copy(Req r) {
        User me = r.user();
        Play src = visible(r.arg(1), me);
        if (src.userId != me.id && src.allowCopy == 1) {
            throw new ApiError(403, "作者不允许跟拍该剧本");
        }
        Play c = new Play();
        c.id = store.newId();
        c.seq = store.newId();
        c.userId = me.id;
        c.original = 0;
        c.sourceId = src.original == 1 ? src.id : src.sourceId;
        c.type = src.type;
        c.title = src.title;
        c.cover = src.cover;
        c.description = src.description;
        c.conclusionType = src.conclusionType;
        c.conclusion = src.conclusion;
        c.allowMessage = src.allowMessage;
        c.allowCopy = src.allowCopy;
        c.created = c.updated = Store.now();
        c.root = copyTree(src.root, c, 0);
        store.plays.put(c.id, c);
        store.gift(me, store.users.get(src.userId), src.copyGold);
        return ok(store.edit(c, me));
    }

    private Plot copyTree(Plot from, Play play, int parentId) {
        if (from == null) {
            return null;
        }
        Plot p = new Plot();
        p.id = store.newId();
        p.playId = play.id;
        p.userId = play.userId;
        p.parentId = parentId;
        p.depth = from.depth;
        p.videoId = from.videoId;
        p.title = from.title;
        p.description = from.description;
        p.gold = from.gold;
        p.usercp = from.usercp;
        p.punchStatus = from.punchStatus;
        p.punchWin = from.punchWin;
        p.created = p.updated = Store.now();
        for (Examine e : from.examine) {
            p.examine.add(examine(e.title, e.usercp, e.gold));
        }
        for (Plot child : from.children) {
            p.children.add(copyTree(child, play, p.id));
        }
        return p;
    }

    private Examine examine(String title, int usercp, int gold) {
        Examine e = new Examine();
        e.id = store.newId();
        e.title = title;
        e.usercp = usercp;
        e.gold = gold;
        return e;
    }

    Object commit(Req r) {
        return commitTree(r, false);
    }

    Object commitExamine(Req r) {
        return commitTree(r, true);
    }

    /** Stores a PlayParam tree; publish_type 0 keeps it a draft, 3 publishes it. */
    private Object commitTree(Req r, boolean examinePlay) {
        User me = r.user();
        if (r.json == null) {
            throw new ApiError(400, "请求内容格式不正确");
        }
        Play p = own(Req.ji(r.json, "play_id"), me);
        int publish = Req.ji(r.json, "publish_type");
        JsonArray plots = r.json.has("play_plots") && r.json.get("play_plots").isJsonArray() ? r.json.getAsJsonArray("play_plots") : new JsonArray();
        if (plots.size() != 1) {
            throw new ApiError(400, "剧本必须有且只有一个根剧情");
        }
        if (publish != 0 && publish != 3) {
            throw new ApiError(400, "publish_type 不正确");
        }
        if (examinePlay && p.type != 2) {
            throw new ApiError(400, "该剧本不是测一测剧本");
        }
        p.root = build(p, plots.get(0).getAsJsonObject(), p.root, 0, 0, publish == 3);
        p.publish = publish;
        p.seq = store.newId();
        p.updated = Store.now();
        return done(publish == 3 ? "发布成功" : "已保存到草稿");
    }

    /** One PlotParam node; a node at the same place in the old tree keeps its id. */
    private Plot build(Play play, JsonObject j, Plot old, int parentId, int depth, boolean publish) {
        Plot p = new Plot();
        p.id = old != null ? old.id : store.newId();
        p.created = old != null ? old.created : Store.now();
        p.updated = Store.now();
        p.playId = play.id;
        p.userId = play.userId;
        p.parentId = parentId;
        p.depth = depth;
        p.title = Req.js(j, "plot_title").trim();
        if (p.title.isEmpty()) {
            throw new ApiError(400, "有剧情节点未填写提示语");
        }
        p.videoId = Req.ji(j, "play_plot_video_id");
        if ((p.videoId != 0 && !store.videos.containsKey(p.videoId)) || (publish && p.videoId == 0)) {
            throw new ApiError(400, "有剧情节点未选择视频");
        }
        p.gold = Req.ji(j, "gift_gold_count");
        p.usercp = Req.ji(j, "usercp_count");
        p.draftChange = Req.ji(j, "is_draft_change");
        p.punchStatus = Req.ji(j, "wild_ball_punch_status");
        p.punchWin = Req.ji(j, "wild_ball_punch_win");
        for (JsonObject e : objects(j, "examine")) {
            Examine x = examine(Req.js(e, "examine_title"), Req.ji(e, "usercp_count"), Req.ji(e, "gift_gold_count"));
            if (old != null && p.examine.size() < old.examine.size()) {
                x.id = old.examine.get(p.examine.size()).id;
            }
            p.examine.add(x);
        }
        List<JsonObject> children = objects(j, "children");
        for (int i = 0; i < children.size(); i++) {
            Plot before = old != null && i < old.children.size() ? old.children.get(i) : null;
            p.children.add(build(play, children.get(i), before, p.id, depth + 1, publish));
        }
        return p;
    }

    private static List<JsonObject> objects(JsonObject j, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (j.has(key) && j.get(key).isJsonArray()) {
            for (JsonElement e : j.getAsJsonArray(key)) {
                if (e.isJsonObject()) {
                    list.add(e.getAsJsonObject());
                }
            }
        }
        return list;
    }

    /** updatePlayPlot: puts a newly uploaded video on one plot. */
    Object updatePlot(Req r) {
        Play p = own(r.arg(1), r.user());
        Plot plot = plot(p, r.arg(2));
        if (!store.videos.containsKey(r.i("play_plot_video_id"))) {
            throw new ApiError(400, "视频不存在");
        }
        plot.videoId = r.i("play_plot_video_id");
        plot.draftChange = 1;
        plot.updated = p.updated = Store.now();
        return ok("更新成功");
    }

    /** Deletes the caller's own play; another's play (a favourite, uncollected first) stays. */
    Object delete(Req r) {
        User me = r.user();
        Play p = visible(r.i("play_id"), me);
        if (p.userId == me.id) {
            store.plays.remove(p.id);
        }
        return done("删除成功");
    }

    /** getPlayPlot: the root plot with its play; counts a visit. */
    Object rootPlot(Req r) {
        User viewer = r.viewer();
        Play p = visible(r.i("play_id"), viewer);
        Map<String, Object> m = store.plot(p, plot(p, 0), viewer);
        p.visits++;
        m.put("play", store.play(p, viewer));
        return ok(m);
    }

    Object conclusion(Req r) {
        User viewer = r.viewer();
        Play p = visible(r.arg(1), viewer);
        Map<String, Object> m = store.play(p, viewer);
        Video v = p.conclusionType == 1 && p.conclusion.matches("\\d+") ? store.videos.get(Integer.parseInt(p.conclusion)) : null;
        if (v != null) {
            m.put("play_video", v.url);
        }
        return ok(m);
    }

    // ---- policies and examine statistics -----------------------------------------------------

    Object usercpPolicies(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Policy x : visible(r.i("play_id"), r.viewer()).usercpPolicies) {
            list.add(obj("policy_id", x.id, "max_usercp_count", x.max, "video", store.video(x.videoId)));
        }
        return ok(list);
    }

    Object saveUsercpPolicies(Req r) {
        Play p = own(Req.ji(r.json, "play_id"), r.user());
        List<Policy> list = new ArrayList<>();
        for (JsonObject j : objects(r.json, "play_usercp_policy")) {
            list.add(policy(Req.ji(j, "play_plot_video_id"), 0, Req.ji(j, "max_usercp_count"), null, null));
        }
        p.usercpPolicies = list;
        return done("设置成功");
    }

    Object saveExaminePolicies(Req r) {
        Play p = own(r.arg(1), r.user());
        List<Policy> list = new ArrayList<>();
        for (JsonObject j : objects(r.json, "play_plot_examine_policy")) {
            Policy x = policy(Req.ji(j, "play_plot_video_id"), Req.ji(j, "min_usercp_count"), Req.ji(j, "max_usercp_count"),
                    Req.js(j, "examine_policy_title"), Req.js(j, "examine_policy_description"));
            if (x.min > x.max) {
                throw new ApiError(400, "最小魅力值不能大于最大魅力值");
            }
            list.add(x);
        }
        p.examinePolicies = list;
        return done("保存成功");
    }

    private Policy policy(int videoId, int min, int max, String title, String description) {
        if (!store.videos.containsKey(videoId)) {
            throw new ApiError(400, "请为每一项选择视频");
        }
        Policy x = new Policy();
        x.id = store.newId();
        x.videoId = videoId;
        x.min = min;
        x.max = max;
        x.title = title;
        x.description = description;
        return x;
    }

    /** For each examine policy, how many players' finished totals fall in its range. */
    Object examineStatistics(Req r) {
        Play p = visible(r.arg(1), r.viewer());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Policy x : p.examinePolicies) {
            int count = 0;
            for (int total : p.results.values()) {
                count += total >= x.min && total <= x.max ? 1 : 0;
            }
            list.add(obj("examine_policy_title", x.title, "examine_policy_description", x.description, "min_usercp_count", x.min,
                    "max_usercp_count", x.max, "count", count, "video", store.video(x.videoId)));
        }
        return ok(list);
    }

    /** ExamineResult: the caller's usercp total (kept for the statistics) and the policy whose range holds it. */
    Object examineResult(Req r) {
        User me = r.user();
        Play p = visible(r.arg(1), me);
        int total = store.usercpTotal(p, me.id);
        if (p.choices.containsKey(me.id)) {
            p.results.put(me.id, total);
        }
        Map<String, Object> examine = obj();
        for (Policy x : p.examinePolicies) {
            if (total >= x.min && total <= x.max) {
                examine = obj("examine_policy_title", x.title, "examine_policy_description", x.description,
                        "min_usercp_count", x.min, "max_usercp_count", x.max, "video", store.video(x.videoId));
                break;
            }
        }
        return ok(obj("total_usercp", total, "examine", examine));
    }

    // ---- games -------------------------------------------------------------------------------

    /** GameResultData: a plot, its children and its examine options. */
    private Map<String, Object> game(Play p, Plot plot, User me) {
        List<Map<String, Object>> children = new ArrayList<>(), options = new ArrayList<>();
        for (Plot c : plot.children) {
            children.add(store.plot(p, c, me));
        }
        for (Examine e : plot.examine) {
            options.add(obj("play_plot_examine_id", e.id, "examine_title", e.title));
        }
        return ok(obj("current_plot", store.plot(p, plot, me), "childrent_plot", children, "play_plot_examine", options));
    }

    /** Enters a plot (0 = the root): a visit at the root, the plot's gift gold paid once. */
    Object plotGame(Req r) {
        User me = r.user();
        Play p = visible(r.i("play_id"), me);
        Plot plot = plot(p, r.i("play_plot_id"));
        if (plot == p.root) {
            p.visits++;
        }
        if (store.paidPlots.add(me.id + ":" + plot.id)) {
            store.gift(me, store.users.get(p.userId), plot.gold);
        }
        return game(p, plot, me);
    }

    /** Records the option chosen at current_play_plot_id, then enters play_plot_id. */
    Object examineGame(Req r) {
        User me = r.user();
        Play p = visible(r.i("play_id"), me);
        if (!r.s("play_plot_examine_id").isEmpty()) {
            Plot current = plot(p, r.i("current_play_plot_id"));
            Examine chosen = Store.findExamine(current, r.i("play_plot_examine_id"));
            if (chosen == null || !current.examine.contains(chosen)) {
                throw new ApiError(400, "选项不属于当前剧情");
            }
            p.choices.computeIfAbsent(me.id, k -> new java.util.LinkedHashMap<>()).put(current.id, chosen.id);
            store.gift(me, store.users.get(p.userId), chosen.gold);
        }
        return game(p, plot(p, r.i("play_plot_id")), me);
    }

    /** Starts a play over: forgets the caller's examine choices. */
    Object replay(Req r) {
        User me = r.user();
        visible(r.i("play_id"), me).choices.remove(me.id);
        return done("重新开始");
    }

    /**
     * One round of the hand game (1 石头, 2 剪刀, 3 布, each beating the next: 1 beats 2, 2 beats 3, 3 beats 1),
     * answered from the round plot as its author set it: the child titled "输-", "平-" or "赢-" plus the
     * viewer's hand gives result 1 lost, 2 draw or 3 won, as MoraEntity and the result dialog read it, and
     * sys_mora is the hand that gives that result against the viewer's.
     */
    Object moraGame(Req r) {
        User me = r.user();
        int user = r.i("user_mora");
        if (user < 1 || user > 3) {
            throw new ApiError(400, "user_mora 必须是 1、2 或 3");
        }
        int result = 0;
        for (Play p : store.plays.values()) {
            Plot round = p.publish == 3 || p.userId == me.id ? Store.findPlot(p.root, r.i("play_plot_id")) : null;
            for (Plot child : round != null && round.punchStatus == 1 ? round.children : new ArrayList<Plot>()) {
                if (child.title != null && child.title.endsWith(HANDS[user])) {
                    result = "输平赢".indexOf(child.title.charAt(0)) + 1;
                }
            }
        }
        if (result == 0) {
            throw new ApiError(404, "猜拳剧情不存在");
        }
        int sys = result == 2 ? user : result == 3 ? user % 3 + 1 : (user + 1) % 3 + 1;
        return ok(obj("sys_mora", sys, "user_mora", user, "result", result));
    }

    // ---- uploaded videos ---------------------------------------------------------------------

    /** Registers a video the upload stand-in stored under an Aliyun-style id. */
    Object commitVideo(Req r) {
        User me = r.user();
        String aliyunId = r.s("aliyun_video_id").trim();
        if (aliyunId.isEmpty()) {
            throw new ApiError(400, "aliyun_video_id 不能为空");
        }
        for (Video v : store.videos.values()) {
            if (v.userId == me.id && v.aliyunId.equals(aliyunId)) {
                return ok(store.video(v.id));
            }
        }
        Video v = new Video();
        v.id = store.newId();
        v.userId = me.id;
        v.aliyunId = aliyunId;
        v.title = "视频" + v.id;
        v.url = store.baseUrl + "media/video/" + aliyunId + ".mp4";
        v.image = shot(v, 0, 300, 300);
        store.videos.put(v.id, v);
        return ok(store.video(v.id));
    }

    private String shot(Video v, int t, int w, int h) {
        return store.baseUrl + "media/shot/" + v.id + "/" + t + "-" + w + "x" + h + ".png";
    }

    Object uploadedVideos(Req r) {
        User me = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Video v : store.videos.values()) {
            if (v.userId == me.id) {
                list.add(0, store.video(v.id));
            }
        }
        return ok(page(list, r.i("page") + 1, 10));
    }

    /** Frames of a video (by server id or Aliyun id): the one at t, or four when t is empty. */
    Object screenshots(Req r) {
        Video video = null;
        for (Video v : store.videos.values()) {
            video = v.aliyunId.equals(r.s("video_id")) || String.valueOf(v.id).equals(r.s("video_id")) ? v : video;
        }
        if (video == null) {
            throw new ApiError(404, "视频不存在");
        }
        int w = r.i("w") > 0 ? r.i("w") : 300, h = r.i("h") > 0 ? r.i("h") : 300;
        List<String> urls = new ArrayList<>();
        for (int t = 0; t < 4; t++) {
            urls.add(shot(video, r.s("t").isEmpty() ? t : r.i("t"), w, h));
            if (!r.s("t").isEmpty()) {
                break;
            }
        }
        return ok(urls);
    }

    // ---- comments ----------------------------------------------------------------------------

    /** Comments on one play with one status (0 pending audit, 1 approved), newest first. */
    Object comments(Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        User viewer = r.viewer();
        for (Comment c : store.comments) {
            if (c.type == r.i("comment_type") && c.pid == r.i("pid") && c.status == r.i("comment_status")) {
                list.add(0, obj("comment_id", c.id, "content", c.content, "created_at", c.created, "comment_status", String.valueOf(c.status),
                        "user", store.userInfo(store.users.get(c.userId), viewer), "to_user", store.userInfo(store.users.get(c.toUserId), viewer),
                        "parent_comment_content", c.parentContent));
            }
        }
        return ok(list);
    }

    private Comment addComment(User me, int type, Play p, String content) {
        if (content.trim().isEmpty()) {
            throw new ApiError(400, "评论内容不能为空");
        }
        if (p.allowMessage == 1 && p.userId != me.id) {
            throw new ApiError(403, "作者已关闭评论");
        }
        Comment c = new Comment();
        c.id = store.newId();
        c.type = type;
        c.pid = p.id;
        c.userId = me.id;
        c.content = content.trim();
        c.status = p.userId == me.id ? 1 : 0;
        c.created = Store.now();
        store.comments.add(c);
        return c;
    }

    /** A comment waits for the author's audit unless the author wrote it. */
    Object comment(Req r) {
        User me = r.user();
        Play p = visible(r.i("pid"), me);
        Comment c = addComment(me, r.i("comment_type"), p, r.s("content"));
        store.note(store.users.get(p.userId), 3, me, c.content, p);
        return ok(c.status == 1 ? "评论成功" : "评论成功，等待作者审核");
    }

    private Comment ownComment(int id, User me) {
        for (Comment c : store.comments) {
            if (c.id == id) {
                own(c.pid, me);
                return c;
            }
        }
        throw new ApiError(404, "评论不存在");
    }

    /** The author approves comments on their play. */
    Object audit(Req r) {
        User me = r.user();
        List<Comment> list = new ArrayList<>();
        for (String id : r.s("comment_ids").split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(ownComment(Req.num(id.trim(), "comment_ids"), me));
            }
        }
        if (list.isEmpty()) {
            throw new ApiError(400, "请选择要审核的评论");
        }
        for (Comment c : list) {
            c.status = 1;
        }
        return ok("审核成功");
    }

    /** The author answers a comment on their play. */
    Object reply(Req r) {
        User me = r.user();
        Comment to = ownComment(Req.num(r.s("comment_id"), "comment_id"), me);
        Play p = store.plays.get(to.pid);
        Comment c = addComment(me, to.type, p, r.s("contents"));
        c.toUserId = to.userId;
        c.parentContent = to.content;
        store.note(store.users.get(to.userId), 3, me, c.content, p);
        return ok("回复成功");
    }
}
