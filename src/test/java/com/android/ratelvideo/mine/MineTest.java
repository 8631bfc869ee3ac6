/*
 * Robolectric tests of the Mine tab and the screens it opens: the profile header and its paged
 * play grid, long-press deletion, profile and avatar editing, gold records, withdrawal, settings,
 * feedback and creation defaults. Each test first builds server state through the local video API,
 * using a JSON helper from the shared support class or the multipart sender here. It then drives
 * real activities by finding TextViews by their text or hint and clicking them. Finally it checks
 * toasts, started intents and the data the server reads back. The static helpers share one OkHttp
 * client and rely on the login that each test makes first.
 */
package com.android.ratelvideo.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.login.activity.MainActivity;
import com.android.ratelvideo.message.activity.FensiActivity;
import com.android.ratelvideo.mine.activity.AboutActivity;
import com.android.ratelvideo.mine.activity.AccountActivity;
import com.android.ratelvideo.mine.activity.ApplyCashActivity;
import com.android.ratelvideo.mine.activity.InfoFragment;
import com.android.ratelvideo.mine.activity.NewGPActivity;
import com.android.ratelvideo.mine.activity.RecordActivity;
import com.android.ratelvideo.mine.activity.SettingActivity;
import com.android.ratelvideo.mine.activity.UserFeedbackActivity;
import com.android.ratelvideo.mine.activity.UserInfoActivity;
import com.android.ratelvideo.mine.activity.UserProtocolActivity;
import com.android.ratelvideo.queryuploadVideo.QueryUploadVideoListActivity;
import com.android.ratelvideo.record.activity.RecordTreeActity;
import com.android.ratelvideo.record.activity.VideoPlayActivity;
import com.android.ratelvideo.setting.activity.NoticeSettingActivity;
import com.foamtrace.photopicker.PhotoPickerActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Random;

import localserver.LocalServers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The Mine tab and what it opens: profile editing, account, settings. */
@RunWith(RobolectricTestRunner.class)
public class MineTest extends JobSupport {
    /**
     * One client is shared by every request in the class; it holds no per-user state, because each
     * request carries its own bearer token.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * The activity's content frame, used as the root for text searches so that title bars and
     * screen content are both covered.
     */
    private static final int CONTENT = android.R.id.content;

    /** A play with one plot costing gold; publish 0 keeps it a draft, 3 publishes it. */
    static int play(String token, String title, int publish, int gold) throws Exception {
        // The play is first created as a multipart form, and its server id is read back from the
        // answer's data.
        String playId = fields(send(token, "api/play", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("play_title", title).addFormDataPart("play_type", "0").build()), "play_id");
        // The video id is made unique per title by the "v" prefix, so plays with different titles
        // never share a plot video.
        String videoId = fields(call("POST", "api/play/plot_video", token, "aliyun_video_id", "v" + title), "video_id");
        // The JSON is joined by hand, so the title must need no escaping inside a JSON string. For
        // example, play 12, publish 3, video 40 and gold 5 give
        // {"play_id":12,"publish_type":3,"play_plots":[{"plot_title":"…","play_plot_video_id":40,"gift_gold_count":5}]}.
        String plot = "{\"play_id\":" + playId + ",\"publish_type\":" + publish + ",\"play_plots\":[{\"plot_title\":\"" + title
                + "\",\"play_plot_video_id\":" + videoId + ",\"gift_gold_count\":" + gold + "}]}";
        // Only this last step is checked for code 200. If it fails, the test stops here instead of
        // looking for a play that lacks a plot.
        assertEquals(200, send(token, "api/play/plot", RequestBody.create(MediaType.parse("application/json"), plot)).get("code").getAsInt());
        return Integer.parseInt(playId);
    }

    /** A photo of side x side noisy pixels, as PNG. */
    static byte[] png(int side) {
        // ARGB_8888 keeps full colour, so the random pixels survive and the PNG stays large and
        // hard to compress.
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        // Seeding with the side makes the image the same on every run for a given size.
        Random random = new Random(side);
        // Pixel i goes to column i % side and row i / side; with side 3, i = 5 is x = 2, y = 1.
        // OR-ing 0xff000000 makes every pixel fully opaque.
        for (int i = 0; i < side * side; i++) bitmap.setPixel(i % side, i / side, random.nextInt() | 0xff000000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Fields of an API answer's data, joined by commas. */
    static String fields(JsonObject answer, String... names) {
        StringBuilder joined = new StringBuilder();
        // Each value gets a leading comma, and the substring drops the first one: values 3 and x
        // give ",3,x", then "3,x". With no names, substring(1) on an empty builder throws. A field
        // missing from data also fails here, not later.
        for (String name : names) joined.append(",").append(answer.getAsJsonObject("data").get(name).getAsString());
        return joined.substring(1);
    }

    static JsonObject send(String token, String path, RequestBody body) throws Exception {
        // The path is added right after the server's base URL, and the token goes in as a Bearer
        // Authorization header.
        Request request = new Request.Builder().url(LocalServers.video.url() + path)
                .header("Authorization", "Bearer " + token).post(body).build();
        // try-with-resources closes the response, which frees the connection even if parsing
        // throws.
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Opens the main screen's Mine tab and waits for its header. */
    static InfoFragment mineTab() throws Exception {
        // setup() takes the activity through create, start and resume, so the bottom tabs exist
        // before the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.mine_item));
        // A one-element array lets the lambda below store the fragment it finds, since locals used
        // in a lambda must be effectively final.
        final InfoFragment[] mine = new InfoFragment[1];
        waitFor(() -> {
            // Every attached fragment is scanned on each poll, and the last InfoFragment seen is
            // kept.
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof InfoFragment) mine[0] = (InfoFragment) f;
            }
            // The wait is complete only once the header model exists, has finished loading and
            // holds a non-empty name. Assertions on the header would otherwise see blank labels.
            return mine[0] != null && mine[0].model != null && !mine[0].model.isLoading() && mine[0].model.getName().length() > 0;
        });
        return mine[0];
    }

    /** The first TextView under root whose text or hint starts with text. */
    static TextView find(View root, String text) {
        // The search is depth-first and checks a view before its children, so an outer match wins
        // over a nested one. A null hint becomes "null" through String.valueOf, and an empty
        // search text matches the first TextView found.
        if (root instanceof TextView && (((TextView) root).getText().toString().startsWith(text)
                || String.valueOf(((TextView) root).getHint()).startsWith(text))) return (TextView) root;
        // Only ViewGroups are descended into; any other non-TextView view ends its branch.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        // Null here makes the click helpers fail on their assertNotNull.
        return null;
    }

    /** Waits until the list shows this many rows, letting frames be drawn. */
    static void shows(final ViewGroup list, final int rows) throws Exception {
        waitFor(() -> {
            // Each poll advances the main looper by 20 ms, so layout passes run and the adapter's
            // rows are attached as child views.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The child count holds only the rows laid out on screen, not the adapter's items, so
            // the expected row count must fit in the visible area.
            return list.getChildCount() == rows;
        });
    }

    /** Clicks the view or its nearest ancestor that listens, as a tap would. */
    static void click(View view) {
        // Fails at once when the find helper found no view for the given text.
        assertNotNull(view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        // The click goes to the first view that has a listener, found by walking up from the
        // label. If no view up to the root has one, the walk fails on a parent that is not a View.
        view.performClick();
    }

    /**
     * Clicks by visible text or hint, for example a tab label that includes its count.
     */
    static void click(View root, String text) {
        click(find(root, text));
    }

    @Test
    public void headerCountsAndTheThreeTabsPaged() throws Exception {
        // The second login is the user whose Mine tab is shown. The first login acts as the other
        // user, who likes my plays and is followed by me.
        LoginResult other = loggedIn(), me = loggedIn();
        String mt = me.getAccess_token(), ot = other.getAccess_token();
        // The eleven published plays are one more than the grid's first page of ten, so the
        // load-more step below has something to fetch.
        for (int i = 0; i < 11; i++) call("POST", "api/play/likes", ot, "play_id", "" + play(mt, "公开" + i, 3, 0));
        play(mt, "草稿", 0, 0);
        call("POST", "api/play/collect", mt, "play_id", "" + play(ot, "别人的", 3, 0));
        call("POST", "api/user/follow", mt, "follow_user_id", "" + other.getUser_id());
        InfoFragment mine = mineTab();
        View root = mine.getView();
        assertNotNull(find(root, me.getName()));
        assertNotNull(find(root, "ID " + me.getUser_id()));
        // Eleven likes come from the loop above, one following from the follow call, and no fans
        // because nobody follows me.
        assertEquals("11,1,0", count(root, "获赞") + "," + count(root, "关注") + "," + count(root, "粉丝"));
        GridView grid = (GridView) root.findViewById(R.id.swipe_target);
        waitFor(() -> grid.getAdapter().getCount() == 10);
        // A scroll-change dispatch is called through reflection on the grid's tree observer,
        // imitating a scroll, so the grid asks for its next page.
        ReflectionHelpers.callInstanceMethod(grid.getViewTreeObserver(), "dispatchOnScrollChanged");
        waitFor(() -> grid.getAdapter().getCount() == 11);
        // The tab labels carry counts, so each label shows what the server reported: one draft and
        // one favourite.
        click(root, "草稿(1)");
        waitFor(() -> grid.getAdapter().getCount() == 1 && "草稿".equals(title(grid)));
        click(root, "收藏(1)");
        waitFor(() -> grid.getAdapter().getCount() == 1 && "别人的".equals(title(grid)));
        assertNotNull(find(root, "发布(11)"));
    }

    @Test
    public void openingAPlayOrADraftStartsItsScreen() throws Exception {
        LoginResult other = loggedIn(), me = loggedIn();
        String mt = me.getAccess_token();
        int source = play(other.getAccess_token(), "原作", 3, 0), published = play(mt, "公开", 3, 0), draft = play(mt, "草稿", 0, 0);
        // The id is read from data.play, not from data directly. The copy is mine, and the draft
        // tab below lists it with my own draft.
        int copy = call("POST", "api/play/" + source + "/copy", mt).getAsJsonObject("data").getAsJsonObject("play").get("play_id").getAsInt();
        InfoFragment mine = mineTab();
        GridView grid = (GridView) mine.getView().findViewById(R.id.swipe_target);
        // Only my published play is in the first tab, because the copied play and the draft are
        // not published.
        shows(grid, 1);
        click(grid.getChildAt(0));
        assertEquals(published, ((PlayEntity) started(mine, VideoPlayActivity.class).getSerializableExtra("plot")).getPlay_id());
        click(mine.getView(), "草稿(2)");
        shows(grid, 2);
        click(grid.getChildAt(0));
        Intent intent = started(mine, NewGPActivity.class);
        // The copy opens NewGPActivity with its id and the gp flag set. The plain draft below
        // opens RecordTreeActity instead. The copy is expected at index 0, ahead of the draft.
        assertEquals(copy + ",true", intent.getIntExtra("pid", 0) + "," + intent.getBooleanExtra("gp", false));
        click(grid.getChildAt(1));
        assertEquals(draft, started(mine, RecordTreeActity.class).getIntExtra("pid", 0));
    }

    @Test
    public void longPressDeletesADraftOrAFavourite() throws Exception {
        LoginResult other = loggedIn(), me = loggedIn();
        play(me.getAccess_token(), "草稿", 0, 0);
        call("POST", "api/play/collect", me.getAccess_token(), "play_id", "" + play(other.getAccess_token(), "别人的", 3, 0));
        InfoFragment mine = mineTab();
        GridView grid = (GridView) mine.getView().findViewById(R.id.swipe_target);
        // The prefixes match the tab labels whatever their count. After each deletion the wait
        // checks that the same tab now reads "(0)".
        for (String tab : new String[]{"草稿(", "收藏("}) {
            click(mine.getView(), tab);
            shows(grid, 1);
            grid.getChildAt(0).performLongClick();
            // Confirms the long-press dialog through its confirm button.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_commoncanceldialog).performClick();
            waitFor(() -> grid.getAdapter().getCount() == 0 && find(mine.getView(), tab + "0)") != null);
        }
        // The other user still has one published play, so removing a favourite only unlinks it and
        // does not delete the play. This query sends a null token.
        assertEquals("1", fields(call("GET", "api/user?user_id=" + other.getUser_id(), null), "publish_play_count"));
    }

    @Test
    public void headerOpensFansFollowingsAccountSettingsAndProfileEditing() throws Exception {
        loggedIn();
        InfoFragment mine = mineTab();
        String[] entries = {"粉丝", "关注", "账户", "设置", "编辑资料"};
        Class<?>[] screens = {FensiActivity.class, FensiActivity.class, AccountActivity.class, SettingActivity.class, UserInfoActivity.class};
        // Entries and screens are parallel arrays. Fans and following open the same screen and are
        // told apart only by the isFollow extra, which is true just for the following entry at
        // index 1.
        for (int i = 0; i < entries.length; i++) {
            click(mine.getView(), entries[i]);
            assertEquals(i == 1, started(mine, screens[i]).getBooleanExtra("isFollow", false));
        }
    }

    @Test
    public void shareSendsTheProfileCard() throws Exception {
        loggedIn();
        InfoFragment mine = mineTab();
        click(mine.getView(), "分享");
        // Idling lets the share dialog fragment be committed before it is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) mine.getActivity().getSupportFragmentManager().findFragmentByTag("rdf")).getDialog();
        // Compound drawables come in the order left, top, right, bottom. The wait ends when the
        // bottom one on the share image is set, meaning the profile card picture is ready.
        waitFor(() -> ((TextView) dialog.findViewById(R.id.share_image)).getCompoundDrawables()[3] != null);
        // The share target is searched for by its label inside the first row of the dialog's list.
        click(((RecyclerView) dialog.findViewById(R.id.recycler_view)).getChildAt(0), "微信");
        waitForToast("成功了");
    }

    private static Intent started(InfoFragment mine, Class<?> screen) throws Exception {
        // The started intent is checked by class name, so a wrong screen fails even when extras
        // happen to match.
        Intent intent = waitForStarted(mine.getActivity());
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String title(GridView grid) {
        // The adapter's first item is the one shown first in the grid.
        return ((PlayEntity) grid.getAdapter().getItem(0)).getPlay_title();
    }

    /** The number shown above a header label. */
    private static String count(View root, String label) {
        // The number sits in the first child of the layout that holds the label. Fan, following
        // and like counts are each read this way.
        return ((TextView) ((ViewGroup) find(root, label).getParent()).getChildAt(0)).getText().toString();
    }

    @Test
    public void savesTheEditedProfileUnlessIdOrNicknameIsRefusedAndLocksTheId() throws Exception {
        LoginResult me = loggedIn();
        UserInfoActivity edit = editProfile();
        View root = edit.findViewById(CONTENT);
        // Fields that start empty are found by their hint.
        find(root, "请输入地址").setText("杭州");
        find(root, "请输入签名").setText("你好");
        // The ID field is found through its current text, the user id, and given a value with a
        // space.
        find(root, me.getUser_id() + "").setText("坏 ID");
        click(root, "保存");
        // The ID format check runs first, so this refusal comes before the nickname check.
        waitForToast("ID只允许包含字母、数字、下划线");
        find(root, "坏 ID").setText("my_id");
        // The nickname field is found by the prefix of the default name it shows, then cleared.
        find(root, "用户").setText("");
        click(root, "保存");
        waitForToast("请输入昵称");
        // Neither refusal saved anything on the server: the address is still empty, although the
        // form holds one.
        assertEquals("", fields(profile(me), "address"));
        // The ID field stays editable because no ID has been saved yet.
        assertTrue(find(root, "my_id").isEnabled());
        // The cleared field now shows its hint, so it is found by the hint.
        find(root, "请输入昵称").setText("新名字");
        click(root, "性别");
        ((ListView) popup().getContentView().findViewById(R.id.address_list)).performItemClick(null, 1, 1);
        click(root, "生日");
        // The date popup keeps its number wheels in the child at index 1, with year, month and day
        // in that order.
        ViewGroup picker = (ViewGroup) popup().getContentView(), wheels = (ViewGroup) picker.getChildAt(1);
        int[] date = {1990, 3, 25};
        for (int i = 0; i < 3; i++) ((NumberPicker) wheels.getChildAt(i)).setValue(date[i]);
        click(picker, "确定");
        click(root, "保存");
        waitForToast("保存个人资料成功！");
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The birthday goes to the server in seconds: the local-midnight epoch millis of the date,
        // divided by 1000. The sign shown for that date is the one expected for March 25.
        assertEquals("新名字,1,杭州,你好,白羊座," + new SimpleDateFormat("yyyy-MM-dd").parse("1990-03-25").getTime() / 1000,
                fields(profile(me), "name", "sex", "address", "signature", "astro", "birthday_time"));
        // A fresh screen loaded after the save shows the ID field disabled: once saved, the ID
        // cannot be edited.
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertFalse(find(again.findViewById(CONTENT), "my_id").isEnabled());
    }

    @Test
    public void avatarFromTheCameraIsCroppedAndUploaded() throws Exception {
        LoginResult me = loggedIn();
        // Registers the provider below under the MediaStore authority, so the app's media-scanner
        // call is answered during the camera flow.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        UserInfoActivity edit = chooseAvatar(R.id.btn_takingpictures);
        // Taking a picture asks for the camera permission first.
        assertEquals(Manifest.permission.CAMERA, shadowOf(edit).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Robolectric does not answer permission requests by itself, so the grant is made and the
        // result is then delivered by hand.
        edit.onRequestPermissionsResult(UserInfoActivity.MY_PERMISSION_REQUEST_CAMERA, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera request is answered with a picture written to its output path. The app then
        // sends a crop request, answered the same way.
        systemAnswers(edit, camera);
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        systemAnswers(edit, crop);
        waitForToast("上传头像成功");
        // The camera and crop path uploads a .jpg name, while the album path below uploads a .png.
        assertTrue(fields(profile(me), "avatar").endsWith(".jpg"));
    }

    @Test
    public void avatarFromTheAlbumIsPickedAndUploaded() throws Exception {
        LoginResult me = loggedIn();
        // The camera permission is granted before choosing the album, so no permission prompt
        // comes up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        UserInfoActivity edit = chooseAvatar(R.id.btn_photoalbum);
        Intent pick = shadowOf(edit).getNextStartedActivity();
        // The picker screen is opened from the intent the edit screen started.
        PhotoPickerActivity picker = open(pick);
        Uri photo = Uri.parse("content://gallery.example/photos/7");
        // The content resolver serves the 700-pixel PNG for the picked URI.
        shadowOf(picker.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png(700)));
        // The picker first gets the gallery's answer, holding the photo URI. Its own result is
        // then passed back to the edit screen.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(photo));
        shadowOf(edit).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForToast("上传头像成功");
        assertTrue(fields(profile(me), "avatar").endsWith(".png"));
    }

    private static UserInfoActivity editProfile() throws Exception {
        InfoFragment mine = mineTab();
        click(mine.getView(), "编辑资料");
        return open(waitForStarted(mine.getActivity()));
    }

    private static UserInfoActivity chooseAvatar(int source) throws Exception {
        UserInfoActivity edit = editProfile();
        // Tapping the avatar opens a dialog. The id given as source picks either its camera button
        // or its album button.
        click(edit.findViewById(CONTENT), "点击更换头像");
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return edit;
    }

    private static PopupWindow popup() {
        // The latest popup is the one opened by the most recent tap on sex or birthday.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static JsonObject profile(LoginResult me) throws Exception {
        return call("GET", "api/user?user_id=" + me.getUser_id(), me.getAccess_token());
    }

    /** The camera or crop screen writes its picture where asked and answers OK. */
    /** The device's media scanner, which a camera's file: output passes through at this target SDK. */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // The arg is taken as a file path and returned as a file URI under EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        /**
         * Returning true marks the provider as loaded. The other operations store nothing and
         * return empty answers.
         */
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    private static void systemAnswers(Activity activity, Intent request) throws Exception {
        // The request must carry EXTRA_OUTPUT; its path is where the app expects the picture.
        File out = new File(((Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The folders on the output path are created first, so the write cannot fail for want of
        // them.
        out.getParentFile().mkdirs();
        Files.write(out.toPath(), png(300));
        // The result carries no data intent, because the picture was delivered through the output
        // file.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
    }

    @Test
    public void giftGoldRecordsAreListedByTab() throws Exception {
        LoginResult other = loggedIn(), me = loggedIn();
        String mt = me.getAccess_token(), ot = other.getAccess_token();
        call("POST", "api/play/plot_game", ot, "play_id", "" + play(mt, "我的", 3, 5), "play_plot_id", "0");
        call("POST", "api/play/plot_game", mt, "play_id", "" + play(ot, "别人的", 3, 3), "play_plot_id", "0");
        // The account screen opens on the spending tab, so its single row is my 3-gold spend.
        View root = Robolectric.buildActivity(AccountActivity.class).setup().get().findViewById(CONTENT);
        ListView list = (ListView) root.findViewById(R.id.swipe_target);
        shows(list, 1);
        // The row names the other user as the label plus the username from its eighth character
        // on. The username must be at least 7 characters long.
        assertNotNull(find(list, "用户" + other.getUserName().substring(7)));
        // The row's label and its signed amount sit in separate TextViews, joined here for one
        // check.
        assertEquals("消费-3.00", find(list, "消费").getText() + "" + find(list, "-").getText());
        // The tab labels share one parent, so the tab clicks are searched only inside it.
        ViewGroup tabs = (ViewGroup) find(root, "消费").getParent();
        click(tabs, "收益");
        waitFor(() -> find(list, "+5.00") != null);
        assertNotNull(find(list, "收益"));
        click(tabs, "提现");
        // No withdrawal has been made, so the withdrawal tab's list ends up empty.
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void withdrawalFormRefusesEmptyOrMalformedFields() throws Exception {
        loggedIn();
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        click(account.findViewById(CONTENT), "提现");
        ApplyCashActivity apply = open(waitForStarted(account));
        View form = apply.findViewById(CONTENT);
        // The form checks its fields in order: real name, phone, payment account, then amount.
        // Each submit stops at the first field that is wrong.
        click(form, "提交申请");
        waitForToast("请输入真实姓名");
        find(form, "请输入真实姓名").setText("张三");
        // A 10-digit phone number is refused; the 11-digit one below passes.
        find(form, "请输入手机号").setText("1380013800");
        click(form, "提交申请");
        waitForToast("请输入正确手机号");
        // The phone field is found through the text it now holds.
        find(form, "1380013800").setText("13800138000");
        find(form, "请输入支付宝账号").setText("zs@example.com");
        click(form, "提交申请");
        waitForToast("请输入提现金额");
        find(form, "请输入提现金额").setText("10");
        click(form, "提交申请");
        waitForToast("提交成功");
        // A successful submit closes the form.
        assertTrue(apply.isFinishing());
    }

    private static SettingActivity settings() throws Exception {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Clicks an entry on the settings screen and returns the screen it started, cast to whatever
     * type the caller expects.
     */
    private static <T extends Activity> T openFrom(SettingActivity settings, String entry) throws Exception {
        click(settings.findViewById(CONTENT), entry);
        return open(waitForStarted(settings));
    }

    @Test
    public void checksForANewVersion() throws Exception {
        loggedIn();
        click(settings().findViewById(CONTENT), "检查更新");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The message of the latest alert dialog is checked.
        assertEquals("暂无新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void clearsTheCache() throws Exception {
        loggedIn();
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cached.bin");
        // 2048 bytes in the files folder make the cache size label show something other than "0B".
        Files.write(cached.toPath(), new byte[2048]);
        View root = settings().findViewById(CONTENT);
        // The size label is the second child next to the entry's label.
        TextView size = (TextView) ((ViewGroup) find(root, "清除缓存").getParent()).getChildAt(1);
        assertFalse("0B".equals(size.getText().toString()));
        click(root, "清除缓存");
        // Clearing asks for confirmation first; the confirm button starts it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_commoncanceldialog).performClick();
        waitForToast("缓存清除成功");
        assertFalse(cached.exists());
        // The same label is refreshed in place after clearing.
        assertEquals("0B", size.getText().toString());
    }

    @Test
    public void showsTheAgreementTheVersionAndTheNoticeSettings() throws Exception {
        loggedIn();
        SettingActivity settings = settings();
        UserProtocolActivity agreement = openFrom(settings, "用户协议");
        assertEquals("已同意", ((TextView) agreement.findViewById(R.id.yhxy_ok)).getText().toString());
        assertNotNull(find(agreement.findViewById(CONTENT), "欢迎使用本应用"));
        AboutActivity about = openFrom(settings, "关于我们");
        assertNotNull(find(about.findViewById(CONTENT), "V1.0"));
        // The notice settings entry is checked only by the screen it opens.
        assertTrue(openFrom(settings, "消息通知") instanceof NoticeSettingActivity);
    }

    @Test
    public void sendsFeedback() throws Exception {
        loggedIn();
        UserFeedbackActivity feedback = openFrom(settings(), "意见反馈");
        View root = feedback.findViewById(CONTENT);
        // An empty submit is refused, and the screen stays open.
        click(root, "提交");
        waitForToast("请输入您的反馈意见");
        find(root, "请输入您的反馈意见").setText("很好用");
        click(root, "提交");
        waitForToast("提交成功！");
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void savesTheDefaultEndingAndSwitchesForNewPlays() throws Exception {
        String token = loggedIn().getAccess_token();
        // The video is registered for this user, so the video picker below lists exactly one row.
        String video = fields(call("POST", "api/play/plot_video", token, "aliyun_video_id", "ending"), "video_id");
        // The stored settings start as: conclusion type 0 with text, messages allowed 1, copying
        // allowed 1, copy cost 0, fee 1.
        call("POST", "api/user/ext/record", token, "conclusion_type", "0", "conclusion", "旧结束语",
                "is_allow_message", "1", "is_allow_copy", "1", "copy_expense_gift_gold_count", "0", "play_is_fee", "1");
        RecordActivity record = openFrom(settings(), "创作设置");
        // The wait lasts until the screen shows the stored conclusion text, meaning the settings
        // have loaded.
        waitFor(() -> "旧结束语".equals(((TextView) record.findViewById(R.id.finish_tips_ed)).getText().toString()));
        record.findViewById(R.id.select_over_setting).performClick();
        // Idling commits the selector dialog fragment, so the lookup by tag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) record.getSupportFragmentManager().findFragmentByTag("rdf")).getView();
        RecyclerView kinds = (RecyclerView) dialog.findViewById(R.id.activity_record_selector_dialog_main_menu);
        shows(kinds, 2);
        // Picking the second kind makes the conclusion type 1, so the conclusion becomes a video
        // id instead of text.
        kinds.getChildAt(1).performClick();
        dialog.findViewById(R.id.submit).performClick();
        record.findViewById(R.id.finish_video_ll).performClick();
        Intent pick = waitForStarted(record);
        QueryUploadVideoListActivity videos = open(pick);
        RecyclerView rows = (RecyclerView) videos.findViewById(R.id.swipe_target);
        shows(rows, 1);
        rows.getChildAt(0).performClick();
        // The picker's result is handed back to the settings screen by hand, as the system would
        // do.
        shadowOf(record).receiveResult(pick, shadowOf(videos).getResultCode(), shadowOf(videos).getResultIntent());
        // The pass switch turns messages from 1 to 0. The two add clicks below raise the copy cost
        // from 0 to 2.
        record.findViewById(R.id.pass_switch).performClick();
        record.findViewById(R.id.case_item_add_img).performClick();
        record.findViewById(R.id.case_item_add_img).performClick();
        click(record.findViewById(CONTENT), "保存");
        waitForToast("设置保存成功");
        assertTrue(record.isFinishing());
        // The expected values trace the steps above: type 1, the picked video, messages 0, copying
        // unchanged at 1, cost 2, fee unchanged at 1.
        assertEquals("1," + video + ",0,1,2,1", fields(call("GET", "api/user/ext", token), "conclusion_type", "conclusion",
                "is_allow_message", "is_allow_copy", "copy_expense_gift_gold_count", "play_is_fee"));
    }
}
