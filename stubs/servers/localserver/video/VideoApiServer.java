// Stands in for the app's video API server (http/Api.java, http/MiHuanService.java): a small
// working server on the JDK's HTTP server that keeps accounts, plays, videos, comments and the rest
// in memory and answers in the JSON the app's entity classes read. A fresh server holds no data.
package localserver.video;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Runs a loopback HTTP server whose constructor registers routes in order, and the first route
 * whose method and regex match the whole path wins. exchange first normalizes the path: it cuts
 * the query or fragment, collapses repeated slashes and drops a trailing slash, so
 * "/api//play/12/copy/?x=1" becomes "/api/play/12/copy", which matches "/api/play/(\d+)/copy" and
 * makes arg(1) 12. A GET under /media/ is served from stored blobs or from generated screenshot
 * PNGs, and a PUT under /media/video/ stores bytes. Any other request is handled by dispatch: a
 * Req is built, the handler is run and its result is sent as Gson JSON. An ApiError answers HTTP
 * 200 with its own code, a malformed body answers code 400, no matching route answers HTTP 404 and
 * any other exception answers HTTP 500. start must run before url or getPort, because the server
 * field is null until then.
 */
public class VideoApiServer {

    /** A business error: answered with HTTP 200 and {code, message}. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        final String method;
        final Pattern path;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    private final Store store = new Store();
    private final AccountApi accounts = new AccountApi(store);
    private final PlayApi plays = new PlayApi(store);
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer server;

    public VideoApiServer() {
        AccountApi a = accounts;
        PlayApi p = plays;
        on("POST", "/api/login", a::login);
        on("GET", "/api/refresh_token", a::refreshToken);
        on("GET", "/api/socialite/get_access_token", a::socialLogin);
        on("POST", "/api/send_register_sms", a::sendSms);
        on("POST", "/api/register", a::register);
        on("POST", "/api/password/reset", a::resetPassword);
        on("GET", "/api/app/version", a::version);
        on("GET", "/api/user", a::userInfo);
        on("POST", "/api/user", a::saveUserInfo);
        on("POST", "/api/user/upload_avatar", a::uploadAvatar);
        on("POST", "/api/user/feedback", a::feedback);
        on("GET", "/api/user/follow", a::following);
        on("GET", "/api/user/fans", a::fans);
        on("POST", "/api/user/follow", a::follow);
        on("POST", "/api/user/unfollow", a::unfollow);
        on("GET", "/api/user/notification", a::notifications);
        on("GET", "/api/user/gift_gold_record", a::giftRecords);
        on("GET", "/api/user/ext", a::recordSetting);
        on("POST", "/api/user/ext/record", a::saveRecordSetting);
        on("POST", "/api/user/report", a::report);
        on("GET", "/api/oss/upload_security", a::stsToken);

        on("GET", "/api/play/recommend", p::recommend);
        on("GET", "/api/play", p::byType);
        on("GET", "/api/play/follow_user_play", p::followedUsersPlays);
        on("GET", "/api/square", p::square);
        on("GET", "/api/followShoot", p::followShoot);
        on("GET", "/api/square/play", p::squarePlay);
        on("GET", "/api/play/wonderful-top", p::wonderfulTop);
        on("GET", "/api/play/wonderful-mid", p::wonderfulMid);
        on("GET", "/api/play/horizontal", p::horizontal);
        on("GET", "/api/play/search", p::search);
        on("GET", "/api/play/(\\d+)/copy", p::copies);
        on("GET", "/api/play/(\\d+)/copy_info", p::copyInfo);
        on("GET", "/api/play/collect", p::collected);
        on("GET", "/api/play/draft", p::ownPlays);
        on("POST", "/api/play/likes", p::like);
        on("POST", "/api/play/unlikes", p::unlike);
        on("POST", "/api/play/collect", p::collect);
        on("POST", "/api/play/uncollect", p::uncollect);
        on("POST", "/api/play/delete", p::delete);
        on("POST", "/api/play", p::create);
        on("POST", "/api/play/update", p::update);
        on("GET", "/api/play/(\\d+)/edit", p::edit);
        on("POST", "/api/play/(\\d+)/copy", p::copy);
        on("POST", "/api/play/plot", p::commit);
        on("POST", "/api/play/plot_examine", p::commitExamine);
        on("GET", "/api/play/plot", p::rootPlot);
        on("POST", "/api/play/(\\d+)/play_plot/(\\d+)", p::updatePlot);
        on("GET", "/api/play/(\\d+)/conclusion", p::conclusion);
        on("POST", "/api/play/replay", p::replay);
        on("GET", "/api/play/usercp/policy", p::usercpPolicies);
        on("POST", "/api/play/usercp/policy", p::saveUsercpPolicies);
        on("POST", "/api/play/(\\d+)/play_plot_examine_policy", p::saveExaminePolicies);
        on("GET", "/api/play/(\\d+)/examine_statistics", p::examineStatistics);
        on("GET", "/api/play/(\\d+)/examine_result", p::examineResult);
        on("GET", "/api/play/plot_examine/game", p::examineGame);
        on("POST", "/api/play/plot_game", p::plotGame);
        on("POST", "/api/play/mora_game", p::moraGame);
        on("POST", "/api/play/plot_video", p::commitVideo);
        on("GET", "/api/play/video", p::uploadedVideos);
        on("GET", "/api/play/video/screenshot", p::screenshots);
        on("GET", "/api/play/comment", p::comments);
        on("POST", "/api/play/comment", p::comment);
        on("POST", "/api/play/comment_audit", p::audit);
        on("POST", "/api/play/comment_reply", p::reply);
    }

    private void on(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    public synchronized void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.start();
        store.baseUrl = url();
        store.blobs.put(Store.DEFAULT_AVATAR, png(96, 96, 0.55f));
        store.blobTypes.put(Store.DEFAULT_AVATAR, "image/png");
        accounts.version = loadVersion();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The last code the SMS stand-in sent to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return store.smsCodes.get(phone);
    }

    /** The name of the user an access token was issued to, or null for an unknown token. */
    public synchronized String userNameForToken(String accessToken) {
        Integer id = accessToken == null ? null : store.accessTokens.get(accessToken);
        return id == null ? null : store.users.get(id).name;
    }

    /** The phone of the user an access token was issued to, or null for an unknown token. */
    public synchronized String phoneForToken(String accessToken) {
        Integer id = accessToken == null ? null : store.accessTokens.get(accessToken);
        return id == null ? null : store.users.get(id).phone;
    }

    /** A new access token for this phone and password, or null when they don't match. */
    public synchronized String loginToken(String phone, String password) {
        Store.User u = accounts.byPhone(phone);
        return u == null || !u.password.equals(password) ? null : accounts.issueTokens(u)[0];
    }

    /** Sets the password of the user with this phone (the work-order server's password change). */
    public synchronized void changePassword(String phone, String password) {
        Store.User u = accounts.byPhone(phone);
        if (u != null) {
            u.password = password;
        }
    }

    /** Loads the latest app version from version.json on the class path or in the source tree. */
    private static JsonObject loadVersion() throws IOException {
        try (InputStream in = VideoApiServer.class.getResourceAsStream("version.json")) {
            if (in != null) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        }
        Path file = Paths.get("stubs/servers/localserver/video/version.json");
        if (Files.exists(file)) {
            return JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        }
        System.out.println("[video-api] version.json not found; the version check will answer 404");
        return null;
    }

    static Map<String, Object> ok(Object data) {
        return Store.obj("code", 200, "message", "success", "data", data);
    }

    static Map<String, Object> done(String message) {
        return Store.obj("code", 200, "message", message);
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = (Math.max(page, 1) - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().toString().replaceAll("[?#].*", "").replaceAll("/+", "/").replaceAll("(.)/$", "$1");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/media/") && "GET".equals(ex.getRequestMethod())) {
                Object[] media = media(path.substring(7));
                status = media == null ? 404 : 200;
                type = media == null ? "text/plain" : (String) media[0];
                out = media == null ? "not found".getBytes() : (byte[]) media[1];
            } else if (path.startsWith("/media/video/") && "PUT".equals(ex.getRequestMethod())) {
                storeVideoBytes(path.substring(7), ex.getRequestHeaders().getFirst("Content-Type"), body);
                out = gson.toJson(done("stored")).getBytes(StandardCharsets.UTF_8);
            } else {
                Object result = dispatch(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                        ex.getRequestHeaders().getFirst("Content-Type"), body, ex.getRequestHeaders().getFirst("Authorization"));
                if (result == null) {
                    status = 404;
                    result = Store.obj("code", 404, "message", "no such endpoint: " + ex.getRequestMethod() + " " + path);
                }
                out = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            out = gson.toJson(Store.obj("code", 500, "message", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private synchronized Object dispatch(String method, String path, String query, String contentType, byte[] body, String auth) throws Exception {
        for (Route route : routes) {
            Matcher m = route.path.matcher(path);
            if (route.method.equals(method) && m.matches()) {
                try {
                    Req r = new Req(store, query, contentType, body, auth);
                    r.path = m;
                    return route.handler.handle(r);
                } catch (ApiError e) {
                    return Store.obj("code", e.code, "message", e.getMessage());
                } catch (JsonParseException | IllegalStateException e) {
                    return Store.obj("code", 400, "message", "请求内容格式不正确");
                }
            }
        }
        return null;
    }

    /** Video bytes put at /media/video/{aliyun_video_id}.mp4 (as the upload service would) are served at that URL. */
    private synchronized void storeVideoBytes(String name, String type, byte[] bytes) {
        store.blobs.put(name, bytes);
        store.blobTypes.put(name, type == null ? "video/mp4" : type);
    }

    /** Uploaded files by name, and video screenshots drawn from the video they belong to. */
    private synchronized Object[] media(String name) throws IOException {
        if (store.blobs.containsKey(name)) {
            return new Object[]{store.blobTypes.get(name), store.blobs.get(name)};
        }
        Matcher shot = Pattern.compile("shot/(\\d+)/(\\d+)-(\\d+)x(\\d+)\\.png").matcher(name);
        Store.Video v = shot.matches() ? store.videos.get(Integer.parseInt(shot.group(1))) : null;
        if (v == null) {
            return null;
        }
        int w = Math.min(Math.max(Integer.parseInt(shot.group(3)), 1), 1000), h = Math.min(Math.max(Integer.parseInt(shot.group(4)), 1), 1000);
        float hue = ((v.aliyunId.hashCode() & 0xffff) / 65536f + Integer.parseInt(shot.group(2)) * 0.1f) % 1f;
        return new Object[]{"image/png", png(w, h, hue)};
    }

    /** A picture of one hue, darker at the top. */
    static byte[] png(int w, int h, float hue) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            int rgb = Color.HSBtoRGB(hue, 0.6f, 0.4f + 0.5f * y / h);
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }

    /** Start command: java localserver.video.VideoApiServer [port] (default 8080). */
    public static void main(String[] args) throws IOException {
        VideoApiServer s = new VideoApiServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[video-api] listening at " + s.url());
    }
}
