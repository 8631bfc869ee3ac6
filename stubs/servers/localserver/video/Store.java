// Part of the stand-in for the app's video API server: the in-memory data and the JSON views of it
// that the app's entity classes read (keys are their Java field names).
package localserver.video;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds all of the server's data in memory and builds the JSON-ready maps the app reads. A single
 * counter in newId numbers every kind of record and every stored blob name, so ids never repeat
 * across kinds. The view methods rebuild ordered maps on each call; userInfo and the play view
 * rescan every user and play to count fans, likes and copies. plotParam1 walks the plot tree
 * depth-first with one shared counter, taking lidx on entry and ridx after the children. For a
 * root with one leaf child, the root gets lidx 1, the child lidx 2 and ridx 3, and the root ridx
 * 4. Nothing here locks, and VideoApiServer reaches it only through its synchronized methods.
 */
class Store {

    static class User {
        int id, sex;
        long birthday;
        String phone, password, name, signature = "", avatar, address = "", astro = "", social;
        final Set<Integer> following = new LinkedHashSet<>();
        // record settings (/api/user/ext), the defaults of new plays
        int conclusionType = -1, allowMessage, allowCopy, copyGold, playIsFee;
        String conclusion = "";
    }

    static class Video {
        int id, userId;
        String aliyunId, title, image, url;
    }

    static class Examine {
        int id, usercp, gold;
        String title;
    }

    static class Plot {
        int id, playId, userId, videoId, parentId, depth, gold, usercp, draftChange, punchStatus, punchWin;
        String title, description = "", created, updated;
        List<Examine> examine = new ArrayList<>();
        List<Plot> children = new ArrayList<>();
    }

    static class Policy {
        int id, videoId, min, max;
        String title, description;
    }

    static class Play {
        /** publish: 0 draft, 3 published; seq: order of the last save, newest highest */
        int id, userId, type, publish, original = 1, sourceId, visits, seq;
        int conclusionType, allowMessage, allowCopy, copyGold;
        String title, cover, description = "", conclusion = "", created, updated;
        Plot root;
        final Set<Integer> likes = new LinkedHashSet<>(), collects = new LinkedHashSet<>();
        List<Policy> usercpPolicies = new ArrayList<>(), examinePolicies = new ArrayList<>();
        /** user id -> (plot id -> chosen examine option id) */
        final Map<Integer, Map<Integer, Integer>> choices = new HashMap<>();
        /** user id -> the usercp total of their last finished examine */
        final Map<Integer, Integer> results = new HashMap<>();
    }

    static class Comment {
        int id, type, pid, userId, toUserId, status;
        String content, parentContent, created;
    }

    /** A notification: type 0 system, 1 likes, 2 favourites, 3 comments. */
    static class Note {
        int toUserId, type, fromUserId, pid;
        String message, cover, content, created;
    }

    /** A gift-gold movement: type 0 spent, 1 recharged, 2 earned, 3 withdrawn. */
    static class Gift {
        int userId, type, otherUserId;
        double amount;
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    /** access token -> user id; refresh token -> the access token issued with it */
    final Map<String, Integer> accessTokens = new HashMap<>();
    final Map<String, String> refreshTokens = new HashMap<>();
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<Integer, Play> plays = new LinkedHashMap<>();
    final Map<Integer, Video> videos = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Note> notes = new ArrayList<>();
    final List<Gift> gifts = new ArrayList<>();
    final Set<String> paidPlots = new java.util.HashSet<>();
    final List<String> feedback = new ArrayList<>(), reports = new ArrayList<>();
    final Map<String, byte[]> blobs = new HashMap<>();
    final Map<String, String> blobTypes = new HashMap<>();
    String baseUrl = "";
    /** The picture every user has until they upload their own avatar. */
    static final String DEFAULT_AVATAR = "avatar-default.png";
    private int nextId = 1;

    int newId() {
        return nextId++;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Keeps bytes under a new name and returns the URL this server serves them at. */
    String saveBlob(String prefix, String fileName, String type, byte[] bytes) {
        String ext = fileName != null && fileName.lastIndexOf('.') > fileName.lastIndexOf('/') ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = prefix + "-" + newId() + ext.replaceAll("[^.A-Za-z0-9]", "");
        blobs.put(name, bytes);
        blobTypes.put(name, type == null ? "application/octet-stream" : type);
        return baseUrl + "media/" + name;
    }

    boolean follows(User a, User b) {
        return a != null && b != null && a.following.contains(b.id);
    }

    void note(User to, int type, User from, String message, Play play) {
        if (to == null || (from != null && from.id == to.id)) {
            return;
        }
        Note n = new Note();
        n.toUserId = to.id;
        n.type = type;
        n.fromUserId = from == null ? 0 : from.id;
        n.message = message;
        if (play != null) {
            n.pid = play.id;
            n.cover = play.cover;
            n.content = play.title;
        }
        n.created = now();
        notes.add(n);
    }

    void gift(User payer, User payee, int amount) {
        if (amount <= 0 || payer.id == payee.id) {
            return;
        }
        Gift spent = new Gift(), earned = new Gift();
        spent.userId = earned.otherUserId = payer.id;
        earned.userId = spent.otherUserId = payee.id;
        spent.type = 0;
        earned.type = 2;
        spent.amount = earned.amount = amount;
        gifts.add(spent);
        gifts.add(earned);
    }

    static Plot findPlot(Plot p, int id) {
        if (p == null || p.id == id) {
            return p;
        }
        for (Plot c : p.children) {
            Plot f = findPlot(c, id);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    static Examine findExamine(Plot p, int id) {
        if (p == null) {
            return null;
        }
        for (Examine e : p.examine) {
            if (e.id == id) {
                return e;
            }
        }
        for (Plot c : p.children) {
            Examine e = findExamine(c, id);
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    /** The usercp a user collected in a play: the sum of the chosen examine options. */
    int usercpTotal(Play play, int userId) {
        int total = 0;
        Map<Integer, Integer> chosen = play.choices.get(userId);
        if (chosen != null) {
            for (int examineId : chosen.values()) {
                Examine e = findExamine(play.root, examineId);
                total += e == null ? 0 : e.usercp;
            }
        }
        return total;
    }

    List<Play> copiesOf(Play play) {
        List<Play> result = new ArrayList<>();
        for (Play p : plays.values()) {
            if (p.original == 0 && p.sourceId == play.id) {
                result.add(p);
            }
        }
        return result;
    }

    // ---- views -------------------------------------------------------------------------------

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    /** UserEntity. */
    Map<String, Object> userEntity(User u) {
        return u == null ? null : obj("user_id", u.id, "name", u.name, "avatar", u.avatar);
    }

    /** mine.UserInfo; the relations are those of the viewer. */
    Map<String, Object> userInfo(User u, User viewer) {
        if (u == null) {
            return null;
        }
        int fans = 0, likes = 0, published = 0, drafts = 0, collected = 0;
        for (User o : users.values()) {
            fans += o.following.contains(u.id) ? 1 : 0;
        }
        for (Play p : plays.values()) {
            if (p.userId == u.id) {
                likes += p.likes.size();
                published += p.publish == 3 ? 1 : 0;
                drafts += p.publish == 0 ? 1 : 0;
            }
            collected += p.publish == 3 && p.collects.contains(u.id) ? 1 : 0;
        }
        boolean follow = follows(viewer, u);
        return obj("user_id", String.valueOf(u.id), "name", u.name, "sex", u.sex, "birthday_time", u.birthday,
                "signature", u.signature, "phone", u.phone, "avatar", u.avatar, "address", u.address, "astro", u.astro,
                "fans_count", fans, "attention_count", u.following.size(), "likes_count", likes,
                "publish_play_count", published, "drafts_play_count", drafts, "collect_play_count", collected,
                "is_follow_each_other", follow && follows(u, viewer), "is_follow", follow);
    }

    /** VideoEntity. */
    Map<String, Object> video(int videoId) {
        Video v = videos.get(videoId);
        return v == null ? null : obj("video_id", v.id, "video_url", v.url, "video_image", v.image, "video_title", v.title);
    }

    /** PlayPlotEntity, without its children. */
    Map<String, Object> plot(Play play, Plot p, User viewer) {
        if (p == null) {
            return null;
        }
        return obj("play_plot_id", p.id, "plot_title", p.title, "wild_ball_punch_status", p.punchStatus,
                "wild_ball_punch_win", p.punchWin, "video", video(p.videoId), "spend_gift_gold_count", p.gold,
                "spend_usercp_count", p.usercp, "play_total_usercp_count", viewer == null ? 0 : usercpTotal(play, viewer.id),
                "user", userEntity(users.get(p.userId)));
    }

    /** PlayEntity. */
    Map<String, Object> play(Play p, User viewer) {
        User owner = users.get(p.userId);
        Video rootVideo = p.root == null ? null : videos.get(p.root.videoId);
        Map<String, Object> m = obj("play_id", p.id, "play_plot_id", p.root == null ? 0 : p.root.id, "play_title", p.title,
                "play_cover", p.cover, "play_description", p.description, "play_visit_count", String.valueOf(p.visits),
                "play_likes_count", String.valueOf(p.likes.size()), "play_collect_count", String.valueOf(p.collects.size()),
                "play_video", rootVideo == null ? null : rootVideo.url, "play_type", p.type, "is_original", p.original,
                "root_play_plot", plot(p, p.root, viewer), "user", userEntity(owner),
                "is_likes", viewer != null && p.likes.contains(viewer.id), "is_collect", viewer != null && p.collects.contains(viewer.id),
                "is_follow", follows(viewer, owner), "is_allow_copy", p.allowCopy, "is_allow_message", p.allowMessage,
                "conclusion_type", p.conclusionType, "copy_expense_gift_gold_count", p.copyGold, "conclusion", p.conclusion,
                "user_id", p.userId, "count", copiesOf(p).size(), "username", owner == null ? null : owner.name);
        return m;
    }

    List<Map<String, Object>> plays(List<Play> list, User viewer) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (Play p : list) {
            result.add(play(p, viewer));
        }
        return result;
    }

    /** PlotParam1 tree; lidx/ridx number the nodes as a nested set; aliyun_video_id holds the playable URL. */
    Map<String, Object> plotParam1(Plot p, int[] counter) {
        int lidx = ++counter[0];
        List<Map<String, Object>> children = new ArrayList<>();
        for (Plot c : p.children) {
            children.add(plotParam1(c, counter));
        }
        List<Map<String, Object>> examine = new ArrayList<>();
        for (Examine e : p.examine) {
            examine.add(obj("examine_title", e.title, "usercp_count", e.usercp, "gift_gold_count", e.gold));
        }
        Video v = videos.get(p.videoId);
        return obj("id", p.id, "play_id", p.playId, "user_id", p.userId, "play_plot_video_id", p.videoId,
                "ridx", ++counter[0], "lidx", lidx, "parent_id", p.parentId, "node_id", p.depth,
                "wild_ball_punch_status", p.punchStatus, "wild_ball_punch_win", p.punchWin, "usercp_count", p.usercp,
                "gift_gold_count", p.gold, "is_draft_change", p.draftChange, "plot_title", p.title,
                "plot_description", p.description, "created_at", p.created, "updated_at", p.updated, "childrent", children,
                "video", v == null ? null : obj("id", v.id, "aliyun_video_id", v.url, "video_image", v.image, "video_title", v.title),
                "examine", examine);
    }

    /** REdit: the play and its plot tree. */
    Map<String, Object> edit(Play p, User viewer) {
        List<Map<String, Object>> tree = new ArrayList<>();
        if (p.root != null) {
            tree.add(plotParam1(p.root, new int[1]));
        }
        return obj("play", play(p, viewer), "play_plot", tree);
    }
}
