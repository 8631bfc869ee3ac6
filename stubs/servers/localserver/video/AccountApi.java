// Part of the stand-in for the app's video API server: accounts (SMS code stand-in, register, login,
// tokens, third-party login), profiles, follows, notifications, settings and gift-gold records.
package localserver.video;

import static localserver.video.Store.obj;
import static localserver.video.VideoApiServer.done;
import static localserver.video.VideoApiServer.ok;
import static localserver.video.VideoApiServer.page;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import localserver.video.Store.Gift;
import localserver.video.Store.Note;
import localserver.video.Store.User;
import localserver.video.VideoApiServer.ApiError;

class AccountApi {

    private static final String[] SOCIAL = {"微信", "QQ", "微博"};
    private final Store store;
    private final SecureRandom random = new SecureRandom();
    JsonObject version;

    AccountApi(Store store) {
        this.store = store;
    }

    User byPhone(String phone) {
        for (User u : store.users.values()) {
            if (phone != null && phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private User user(int id) {
        User u = store.users.get(id);
        if (u == null) {
            throw new ApiError(404, "用户不存在");
        }
        return u;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    /** A new access and refresh token for the user. */
    String[] issueTokens(User u) {
        String[] pair = {randomHex(20), randomHex(20)};
        store.accessTokens.put(pair[0], u.id);
        store.refreshTokens.put(pair[1], pair[0]);
        return pair;
    }

    /** CredentialsEntity: made up per call, they only feed the upload stand-in. */
    private Map<String, Object> credentials() {
        // Every field here is random, and the one-hour Expiration is never checked. Aliyun STS
        // differs: its storage services honour the temporary keys and security token it issues
        // until they expire.
        return obj("AccessKeyId", "STS." + randomHex(8), "AccessKeySecret", randomHex(16), "SecurityToken", randomHex(32),
                "Expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString());
    }

    /** LoginResult with fresh tokens. */
    private Map<String, Object> loginResult(User u) {
        String[] tokens = issueTokens(u);
        return obj("access_token", tokens[0], "refresh_token", tokens[1], "token_type", "Bearer", "user_id", u.id,
                "name", u.name, "signature", u.signature, "credentials", credentials());
    }

    Object login(Req r) {
        User u = byPhone(r.s("phone"));
        if (u == null || !u.password.equals(r.s("password"))) {
            throw new ApiError(400, "手机号或密码错误");
        }
        return ok(loginResult(u));
    }

    Object refreshToken(Req r) {
        String access = store.refreshTokens.remove(r.s("refresh_token"));
        Integer id = access == null ? null : store.accessTokens.remove(access);
        if (id == null) {
            throw new ApiError(401, "登录已失效，请重新登录");
        }
        String[] tokens = issueTokens(store.users.get(id));
        return ok(obj("access_token", tokens[0], "refresh_token", tokens[1]));
    }

    /** Third-party login: finds or creates the user bound to this type and openid. */
    Object socialLogin(Req r) {
        int type = r.i("type");
        if (type < 0 || type > 2 || r.s("openid").isEmpty()) {
            throw new ApiError(400, "第三方登录参数不完整");
        }
        String key = type + ":" + r.s("openid");
        for (User u : store.users.values()) {
            if (key.equals(u.social)) {
                return ok(loginResult(u));
            }
        }
        User u = newUser(null, null);
        u.social = key;
        u.name = SOCIAL[type] + "用户" + u.id;
        return ok(loginResult(u));
    }

    private User newUser(String phone, String password) {
        User u = new User();
        u.id = store.newId();
        u.phone = phone;
        u.password = password;
        u.avatar = store.baseUrl + "media/" + Store.DEFAULT_AVATAR;
        u.name = phone == null ? "用户" + u.id : "用户" + phone.substring(Math.max(0, phone.length() - 4));
        store.users.put(u.id, u);
        store.note(u, 0, null, "欢迎加入，快去创作你的第一个剧本吧", null);
        return u;
    }

    /** The SMS gateway stand-in: keeps the last code per phone and logs it. */
    Object sendSms(Req r) {
        String phone = r.s("phone");
        if (!phone.matches("\\+?\\d{5,20}")) {
            throw new ApiError(400, "手机号格式不正确");
        }
        boolean registered = byPhone(phone) != null;
        if (r.i("type") == 0 && registered) {
            throw new ApiError(400, "该手机号已注册");
        }
        if (r.i("type") == 1 && !registered) {
            throw new ApiError(400, "该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.smsCodes.put(phone, code);
        System.out.println("[video-api] SMS to " + phone + ": code " + code);
        return done("验证码已发送");
    }

    private void checkCode(Req r) {
        if (!r.s("code").equals(store.smsCodes.get(r.s("phone")))) {
            throw new ApiError(400, "验证码错误");
        }
        if (r.s("password").isEmpty() || !r.s("password").equals(r.s("password_confirmation"))) {
            throw new ApiError(400, "两次输入的密码不一致");
        }
    }

    Object register(Req r) {
        if (byPhone(r.s("phone")) != null) {
            throw new ApiError(400, "该手机号已注册");
        }
        checkCode(r);
        store.smsCodes.remove(r.s("phone"));
        newUser(r.s("phone"), r.s("password"));
        return done("注册成功");
    }

    Object resetPassword(Req r) {
        User u = byPhone(r.s("phone"));
        if (u == null) {
            throw new ApiError(400, "该手机号未注册");
        }
        checkCode(r);
        store.smsCodes.remove(r.s("phone"));
        u.password = r.s("password");
        store.accessTokens.values().removeIf(id -> id == u.id);
        return done("密码已重置");
    }

    /** Compares the client's version number with version.json's version_code. */
    Object version(Req r) {
        if (version == null) {
            throw new ApiError(404, "暂无版本信息");
        }
        int latest = Req.ji(version, "version_code");
        Map<String, Object> info = obj("is_force", Req.ji(version, "is_force"), "version", Req.js(version, "version"),
                "detail", Req.js(version, "detail"), "download_link", Req.js(version, "download_link"),
                "app_store_link", Req.js(version, "app_store_link"));
        boolean newer = Req.num(r.s("version"), "version") < latest;
        return ok(obj("has_new_version", newer, "msg", newer ? "发现新版本" : "已是最新版本", "data", info));
    }

    Object userInfo(Req r) {
        User viewer = r.viewer();
        User u = r.i("user_id") == 0 ? r.user() : user(r.i("user_id"));
        return ok(store.userInfo(u, viewer));
    }

    Object saveUserInfo(Req r) {
        User me = r.user();
        JsonObject j = r.json;
        if (j == null) {
            throw new ApiError(400, "请求内容格式不正确");
        }
        if (j.has("name")) {
            if (Req.js(j, "name").trim().isEmpty()) {
                throw new ApiError(400, "昵称不能为空");
            }
            me.name = Req.js(j, "name").trim();
        }
        me.sex = j.has("sex") ? Req.ji(j, "sex") : me.sex;
        me.birthday = j.has("birthday_time") ? j.get("birthday_time").getAsLong() : me.birthday;
        me.signature = j.has("signature") ? Req.js(j, "signature") : me.signature;
        me.address = j.has("address") ? Req.js(j, "address") : me.address;
        me.astro = j.has("astro") ? Req.js(j, "astro") : me.astro;
        return done("保存成功");
    }

    Object uploadAvatar(Req r) {
        User me = r.user();
        Req.Part avatar = r.files.get("avatar");
        if (avatar == null || avatar.bytes.length == 0) {
            throw new ApiError(400, "请选择头像图片");
        }
        me.avatar = store.saveBlob("avatar", avatar.fileName, avatar.type, avatar.bytes);
        return ok(store.userInfo(me, me));
    }

    Object feedback(Req r) {
        User me = r.user();
        if (r.s("content").trim().isEmpty()) {
            throw new ApiError(400, "反馈内容不能为空");
        }
        store.feedback.add(me.id + ": " + r.s("content"));
        return done("感谢你的反馈");
    }

    Object report(Req r) {
        User me = r.user();
        if (!store.plays.containsKey(r.i("play_id"))) {
            throw new ApiError(404, "剧本不存在");
        }
        store.reports.add(me.id + " reported play " + r.i("play_id"));
        return ok("举报成功");
    }

    /** Users the given user follows; pages start at 0. */
    Object following(Req r) {
        User u = user(Req.num(r.s("user_id"), "user_id")), viewer = r.viewer();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : u.following) {
            list.add(store.userInfo(store.users.get(id), viewer == null ? u : viewer));
        }
        Collections.reverse(list);
        return ok(page(list, r.i("page") + 1, 10));
    }

    /** Users following the given user; pages start at 0. */
    Object fans(Req r) {
        User u = user(Req.num(r.s("user_id"), "user_id")), viewer = r.viewer();
        List<Map<String, Object>> list = new ArrayList<>();
        for (User o : store.users.values()) {
            if (o.following.contains(u.id)) {
                list.add(0, store.userInfo(o, viewer == null ? u : viewer));
            }
        }
        return ok(page(list, r.i("page") + 1, 10));
    }

    Object follow(Req r) {
        User me = r.user(), u = user(Req.num(r.s("follow_user_id"), "follow_user_id"));
        if (u.id == me.id) {
            throw new ApiError(400, "不能关注自己");
        }
        if (me.following.add(u.id)) {
            store.note(u, 0, me, me.name + " 关注了你", null);
        }
        return done("关注成功");
    }

    Object unfollow(Req r) {
        User me = r.user();
        me.following.remove(Req.num(r.s("unfollow_user_id"), "unfollow_user_id"));
        return done("已取消关注");
    }

    /** RSMessage list of one type, newest first; pages start at 1. */
    Object notifications(Req r) {
        User me = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Note n : store.notes) {
            if (n.toUserId == me.id && n.type == r.i("type")) {
                list.add(0, obj("user", store.userInfo(store.users.get(n.fromUserId), me), "message", n.message,
                        "created_at", n.created, "ext_data", n.pid == 0 ? null : obj("cover", n.cover, "content", n.content, "pid", n.pid)));
            }
        }
        return ok(page(list, r.i("page"), 10));
    }

    /** RSAccount list of one type (0 spent, 1 recharged, 2 earned, 3 withdrawn), newest first. */
    Object giftRecords(Req r) {
        User me = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Gift g : store.gifts) {
            if (g.userId == me.id && g.type == r.i("type")) {
                list.add(0, obj("gift_gold_count", g.amount, "user", store.userInfo(store.users.get(g.otherUserId), me)));
            }
        }
        return ok(list);
    }

    Object recordSetting(Req r) {
        User me = r.user();
        int videoId = me.conclusionType == 1 && me.conclusion.matches("\\d+") ? Integer.parseInt(me.conclusion) : 0;
        return ok(obj("conclusion", me.conclusion, "conclusion_type", me.conclusionType, "is_allow_copy", me.allowCopy,
                "is_allow_message", me.allowMessage, "copy_expense_gift_gold_count", me.copyGold, "play_is_fee", me.playIsFee,
                "video", store.video(videoId)));
    }

    Object saveRecordSetting(Req r) {
        User me = r.user();
        if (r.i("conclusion_type") == 1 && store.video(Req.num(r.s("conclusion"), "conclusion")) == null) {
            throw new ApiError(400, "请选择结束视频");
        }
        me.conclusionType = r.i("conclusion_type");
        me.conclusion = r.s("conclusion");
        me.allowMessage = r.i("is_allow_message");
        me.allowCopy = r.i("is_allow_copy");
        me.copyGold = r.i("copy_expense_gift_gold_count");
        me.playIsFee = r.i("play_is_fee");
        return ok("保存成功");
    }

    /** AliSTSEntiity with credentials made up for this call. */
    Object stsToken(Req r) {
        User me = r.user();
        // RequestId, AssumedRoleId and Arn are local strings built from the caller's id. An Aliyun
        // STS AssumeRole reply instead names a RAM role under an acs: ARN and grants that role's
        // rights.
        return ok(obj("RequestId", randomHex(16), "AssumedRoleUser", obj("AssumedRoleId", "upload:" + me.id, "Arn", "local:role/upload/" + me.id),
                "Credentials", credentials()));
    }
}
