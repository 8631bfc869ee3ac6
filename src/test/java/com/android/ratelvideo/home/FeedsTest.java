/*
 * Drives the main screen's feeds against the local servers. Each test publishes plays through the
 * API as fresh users, logs in a separate viewer, reaches MainActivity through SplashActivity, and
 * compares what the home, found and search screens show with what the API itself returns. The
 * player and its source are read from HomeFragment's private fields by reflection, and list
 * contents are read by binding each adapter position into a new view holder. Each main screen's
 * controller is recorded in opened so closeScreens can destroy it, and the @Before step clears
 * statics that an earlier test can leave set.
 */
package com.android.ratelvideo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.found.activity.FoundFragment;
import com.android.ratelvideo.home.activity.HomeFragment;
import com.android.ratelvideo.home.adapter.ClassNumberAdapter;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.login.activity.MainActivity;
import com.android.ratelvideo.login.activity.SplashActivity;
import com.android.ratelvideo.mine.activity.GenPaiActivity;
import com.android.ratelvideo.record.activity.VideoPlayActivity;
import com.android.ratelvideo.search.activity.SearchActivity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import localserver.LocalServers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

@RunWith(RobolectricTestRunner.class)
public class FeedsTest extends JobSupport {
    /**
     * A client of its own for multipart and JSON bodies, since JobSupport.call only sends form
     * fields.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Controllers of the main screens this test started, in start order; the recommend test
     * removes and destroys index 0 itself.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void forgetPlayerOfEarlierTests() throws Exception {
        // A MainActivity that an earlier test left open keeps its player in HomeFragment's static.
        field(HomeFragment.class, "aliyunVodPlayer").set(null, null);
        // The static outlives each test, so it is reset to true, the value waitForPlaying asserts.
        MainActivity.canClick = true;
    }

    @After
    public void closeScreens() {
        // Takes each recorded main screen down to destroy so none stays resumed into the next
        // test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /**
     * The first recommended play must be playing and titled on the first page; after a fling the
     * second one must be. The home player must pause while the found tab shows and start again
     * when home is back.
     */
    @Test
    public void recommendedPlaysPlayOnePerPageAndPauseWhileAnotherTabShows() throws Exception {
        LoginResult author = loggedIn();
        // Two type-0 plays by one author; the expected order is read from the recommend API, not
        // assumed.
        publish(author, "推荐甲", 0);
        publish(author, "推荐乙", 0);
        // The last loggedIn call stores its user as the app's login, so the app runs as a viewer
        // who is not the author.
        loggedIn();
        JsonObject recommended = call("GET", "api/play/recommend?play_type=0&page=1", null);
        MainActivity main = main().get();
        HomeFragment home = fragment(main, HomeFragment.class);
        RecyclerView list = home.getView().findViewById(R.id.swipe_target);
        // A play counts as playing when the player is Started and its source equals that play's
        // play_video.
        waitForPlaying(home, play(recommended, 0));
        assertEquals(title(play(recommended, 0)), shownTitle(list));

        // The test expects this large vertical fling to land on the next page; settle lets the
        // snap finish.
        list.fling(0, 8000);
        settle();
        waitForPlaying(home, play(recommended, 1));
        assertEquals(title(play(recommended, 1)), shownTitle(list));

        bottomTab(main, R.id.found_item);
        assertEquals(IAliyunVodPlayer.PlayerState.Paused, player().getPlayerState());
        bottomTab(main, R.id.home_item);
        assertEquals(IAliyunVodPlayer.PlayerState.Started, player().getPlayerState());

        // The user leaves on the 关注 tab; a new main screen plays its own first recommended play.
        home.getView().findViewById(R.id.tab1).performClick();
        // Waits for the flag to be true again after the tab click, before this main screen is torn
        // down.
        waitFor(() -> MainActivity.canClick);
        // Removed from opened so closeScreens does not destroy it a second time.
        opened.remove(0).pause().stop().destroy();
        // main() records the new controller in opened, which is now at index 0.
        waitForPlaying(fragment(main().get(), HomeFragment.class), play(recommended, 0));
    }

    /**
     * Eleven plays by a followed user and one by a stranger: the 关注 tab must show only the
     * followed plays, newest first, ten on the first page and all eleven after a pull-up.
     */
    @Test
    public void followTabShowsOnlyPlaysOfFollowedUsersPageByPage() throws Exception {
        LoginResult followed = loggedIn();
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            publish(followed, "关注" + i, 0);
            // Inserting at index 0 builds newest-first order; after the loop expected runs 关注10,
            // 关注9 … 关注0.
            expected.add(0, "关注" + i);
        }
        // A play by a user the viewer does not follow, which must not appear.
        publish(loggedIn(), "路人", 0);
        LoginResult viewer = loggedIn();
        // The follow is made through the API before the app starts, so the tab's first load
        // already reflects it.
        call("POST", "api/user/follow", viewer.getAccess_token(), "follow_user_id", String.valueOf(followed.getUser_id()));
        MainActivity main = main().get();
        final HomeFragment home = fragment(main, HomeFragment.class);
        final RecyclerView list = home.getView().findViewById(R.id.swipe_target);
        // Waits for the home feed's player to start before switching tabs.
        waitFor(() -> player() != null && player().getPlayerState() == IAliyunVodPlayer.PlayerState.Started);

        home.getView().findViewById(R.id.tab1).performClick();
        assertShown(list, expected.subList(0, 10));
        // Scrolls to the tenth row, the end of the first page, where the pull-up is expected to
        // load page two.
        list.scrollToPosition(9);
        settle();
        pullUp(home.swipetoloadlayout);
        assertShown(list, expected);
    }

    /**
     * A copy of the original, committed by another user, forms a square group for the original.
     * The group shows the title between # marks and a count of 1人参与>; a cover must open the copy,
     * and the count must open GenPaiActivity for the original.
     */
    @Test
    public void squareTabShowsGroupsWhoseCoversAndCountOpenPlaysAndFollowShoots() throws Exception {
        LoginResult author = loggedIn();
        int original = publish(author, "广场原作", 0);
        LoginResult copier = loggedIn();
        JsonObject copy = call("POST", "api/play/" + original + "/copy", copier.getAccess_token());
        // The copy answer nests the new play under data.play.
        int copyId = copy.getAsJsonObject("data").getAsJsonObject("play").get("play_id").getAsInt();
        commit(copier, copyId);
        loggedIn();
        MainActivity main = main().get();
        HomeFragment home = fragment(main, HomeFragment.class);
        final RecyclerView list = home.getView().findViewById(R.id.swipe_target);
        waitFor(() -> player() != null && player().getPlayerState() == IAliyunVodPlayer.PlayerState.Started);

        home.getView().findViewById(R.id.tab3).performClick();
        // Waits for the square adapter to replace the earlier tab's adapter and to have rows.
        waitFor(() -> list.getAdapter() instanceof ClassNumberAdapter && list.getAdapter().getItemCount() > 0);
        settle();
        View group = list.getLayoutManager().findViewByPosition(0);
        assertEquals("#广场原作#", ((TextView) group.findViewById(R.id.yc_title)).getText().toString());
        TextView count = group.findViewById(R.id.yc_gp_count);
        assertEquals("1人参与>", count.getText().toString());
        RecyclerView covers = group.findViewById(R.id.rv_student);
        // The cover at position 1 must open the copy's id.
        covers.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_image).performClick();
        assertEquals(copyId, started(main).getPlay_id());

        count.performClick();
        Intent genPai = waitForStarted(main);
        assertEquals(GenPaiActivity.class.getName(), genPai.getComponent().getClassName());
        // getIntExtra returns 0 when play_id is absent, so the comparison also fails when the
        // extra is missing.
        assertEquals(original, genPai.getIntExtra("play_id", 0));
    }

    /**
     * Plays of type 1 and type 2 must appear in the first two found tabs. The third tab shows the
     * wonderful list ten per page, with the wonderful-top list as its banner, and a banner click
     * opens the first top play.
     */
    @Test
    public void foundTabsShowPlaysByTypeAndTheWonderfulBannerAndPagedGrid() throws Exception {
        LoginResult author = loggedIn();
        publish(author, "发现野球拳", 1);
        publish(author, "发现测一测", 2);
        // Nine more plays so that, together with the two above, the wonderful list can fill more
        // than one page of ten.
        for (int i = 0; i < 9; i++) publish(author, "发现" + i, 0);
        loggedIn();
        JsonObject top = call("GET", "api/play/wonderful-top", null);
        // Both pages of the wonderful list are fetched up front; together they are what the grid
        // must show after the pull-up.
        List<String> wonderful = titles(call("GET", "api/play/wonderful-mid?page=1&pageSize=10", null));
        wonderful.addAll(titles(call("GET", "api/play/wonderful-mid?page=2&pageSize=10", null)));
        MainActivity main = main().get();
        bottomTab(main, R.id.found_item);
        FoundFragment found = fragment(main, FoundFragment.class);
        RecyclerView list = found.getView().findViewById(R.id.swipe_target);
        // The list must equal the API's first page for type 1, and that page must hold the play
        // just published.
        assertShown(list, titles(call("GET", "api/play?play_type=1&page=1", null)));
        assertTrue(shownTitles(list).contains("发现野球拳"));

        found.getView().findViewById(R.id.tab1).performClick();
        assertShown(list, titles(call("GET", "api/play?play_type=2&page=1", null)));
        assertTrue(shownTitles(list).contains("发现测一测"));

        found.getView().findViewById(R.id.tab3).performClick();
        assertShown(list, wonderful.subList(0, 10));
        RecyclerView banner = found.getView().findViewById(R.id.cover_bannerlist);
        // One banner item for each entry of the top answer's data array.
        assertEquals(top.getAsJsonArray("data").size(), banner.getAdapter().getItemCount());
        list.scrollToPosition(9);
        settle();
        pullUp(found.swipetoloadlayout);
        assertShown(list, wonderful);

        banner.getLayoutManager().findViewByPosition(0).performClick();
        assertEquals(play(top, 0).get("play_id").getAsInt(), started(main).getPlay_id());
    }

    @Test
    public void searchShowsOnlyTheNewKeywordsPlaysAndTheEmptyViewWithoutMatch() throws Exception {
        // A keyword made unique with nanoTime, so plays left by other runs on the same server do
        // not match it.
        String key = "k" + System.nanoTime();
        LoginResult author = loggedIn();
        publish(author, "搜" + key + "甲", 0);
        // The later of the two 搜 plays, expected first in the results and opened by the row click
        // below.
        int second = publish(author, "搜" + key + "乙", 0);
        publish(author, "寻" + key + "丙", 0);
        loggedIn();
        MainActivity main = main().get();
        fragment(main, HomeFragment.class).getView().findViewById(R.id.serach_bt).performClick();
        SearchActivity search = open(waitForStarted(main));
        RecyclerView list = search.findViewById(R.id.swipe_target);

        search(search, "搜" + key);
        assertShown(list, Arrays.asList("搜" + key + "乙", "搜" + key + "甲"));
        list.getLayoutManager().findViewByPosition(0).performClick();
        Intent play = waitForStarted(search);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The chosen play travels in the plot extra as a serialized PlayEntity.
        assertEquals(second, ((PlayEntity) play.getSerializableExtra("plot")).getPlay_id());

        search(search, "寻" + key);
        assertShown(list, Arrays.asList("寻" + key + "丙"));

        // No play title contains 无 plus the key, so the empty view must show and the swipe layout
        // must be gone.
        search(search, "无" + key);
        final View empty = search.findViewById(R.id.empty_rl);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, search.swipetoloadlayout.getVisibility());
    }

    // ---- helpers -----------------------------------------------------------------------------

    /** The user starts the app with a saved login and reaches the main screen. */
    private ActivityController<MainActivity> main() throws Exception {
        // With the login that loggedIn stored, the splash screen must lead to MainActivity.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = waitForStarted(splash);
        // Keeps the text after the last slash of the component's string form, e.g.
        // ComponentInfo{p/p.MainActivity} becomes p.MainActivity; the intent's own text is the
        // failure message.
        assertEquals(next.toString(), MainActivity.class.getName(), String.valueOf(next.getComponent()).replaceAll(".*/", "").replace("}", ""));
        // MainActivity is started with the splash screen's intent, so its extras are kept.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
        opened.add(c);
        settle();
        return c;
    }

    /**
     * Returns the first fragment of the type that the support fragment manager holds, and fails
     * when none is attached.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static void bottomTab(MainActivity main, int label) {
        ((View) main.findViewById(label).getParent()).performClick();
        settle();
    }

    private static void waitForPlaying(final HomeFragment home, final JsonObject play) throws Exception {
        waitFor(() -> {
            // Reads the private source again on each poll, because it can change while the test
            // waits.
            AliyunLocalSource source = (AliyunLocalSource) field(HomeFragment.class, "mLocalSource").get(home);
            return player() != null && player().getPlayerState() == IAliyunVodPlayer.PlayerState.Started
                    && source != null && play.get("play_video").getAsString().equals(source.getSource());
        });
        assertTrue(MainActivity.canClick);
    }

    private static AliyunVodPlayer player() throws Exception {
        // A static field, hence get(null); it is null while no player is set, as right after the
        // @Before reset.
        return (AliyunVodPlayer) field(HomeFragment.class, "aliyunVodPlayer").get(null);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // getDeclaredField finds only fields declared on that class, not inherited ones;
        // setAccessible lifts the private access check.
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Lets layout, scrolling and animations run. */
    private static void settle() {
        // Advances the main looper's clock by one second and runs whatever falls due, delayed
        // posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The title on the page the paged list shows at its top. */
    private static String shownTitle(RecyclerView list) {
        // The child under point (1, 1), near the list's top-left corner, is the page at the top.
        View top = list.findChildViewUnder(1, 1);
        return ((TextView) top.findViewById(R.id.video_item_card_bottom_title)).getText().toString();
    }

    /** The titles a grid shows, row by row, as its adapter binds them. */
    @SuppressWarnings("unchecked")
    private static List<String> shownTitles(RecyclerView list) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Binds each position into a new holder instead of reading laid-out children, so rows
            // off screen count too; a row without the title view adds null.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView title = holder.itemView.findViewById(R.id.video_item_card_bottom_title);
            titles.add(title == null ? null : title.getText().toString());
        }
        return titles;
    }

    /** Pulls the list's footer up past its trigger, as a finger does at the end of the list. */
    private static void pullUp(View swipeLayout) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 400 and moves up in 20-pixel steps from 380 to 0, an upward
        // drag of 400 pixels, before it lifts.
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        for (int y = 380; y >= 0; y -= 20) {
            swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        swipeLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 0, 0));
        settle();
    }

    /** Types a keyword into the search box and presses the keyboard's search key. */
    private static void search(SearchActivity screen, String keyword) {
        EditText box = screen.findViewById(R.id.search_et);
        box.requestFocus();
        // Robolectric's record of the activity's focused view is set as well as the view's own
        // focus.
        shadowOf(screen).setCurrentFocus(box);
        box.setText(keyword);
        // Delivers the search action as the keyboard would, to whatever editor action listener the
        // box has.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Waits until the list shows these titles, then checks that no late answer changes them. */
    private static void assertShown(final RecyclerView list, final List<String> titles) throws Exception {
        waitFor(() -> titles.equals(shownTitles(list)));
        // The real-time sleep lets answers from other threads arrive, settle delivers them, and
        // the second check fails if a late answer changed the list.
        Thread.sleep(200);
        settle();
        assertEquals(titles, shownTitles(list));
    }

    private static PlayEntity started(MainActivity from) throws Exception {
        Intent intent = waitForStarted(from);
        assertEquals(VideoPlayActivity.class.getName(), intent.getComponent().getClassName());
        return (PlayEntity) intent.getSerializableExtra("plot");
    }

    private static JsonObject play(JsonObject answer, int index) {
        // Each answer lists its plays in the data array.
        return answer.getAsJsonArray("data").get(index).getAsJsonObject();
    }

    private static String title(JsonObject play) {
        return play.get("play_title").getAsString();
    }

    private static List<String> titles(JsonObject answer) {
        List<String> titles = new ArrayList<>();
        for (JsonElement play : answer.getAsJsonArray("data")) titles.add(title(play.getAsJsonObject()));
        return titles;
    }

    /**
     * Makes a play as its author does through the API: createPlotNode, then a plot video
     * (commitVideo), then commitPlay publishing a one-plot tree (publish_type 3). Returns its id.
     */
    private static int publish(LoginResult author, String title, int type) throws Exception {
        RequestBody form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("play_title", title).addFormDataPart("play_type", String.valueOf(type)).build();
        // Creating the play returns the new id under data.play_id.
        int playId = send(author, "api/play", form).getAsJsonObject("data").get("play_id").getAsInt();
        commit(author, playId);
        return playId;
    }

    private static void commit(LoginResult author, int playId) throws Exception {
        // Registers a plot video whose aliyun_video_id is built from the play id, e.g. v42 for
        // play 42.
        JsonObject video = call("POST", "api/play/plot_video", author.getAccess_token(), "aliyun_video_id", "v" + playId);
        // A JSON tree with publish_type 3 and a single plot titled 开始 that points at the video
        // just registered.
        String tree = "{\"play_id\":" + playId + ",\"publish_type\":3,\"play_plots\":[{\"plot_title\":\"开始\","
                + "\"play_plot_video_id\":" + video.getAsJsonObject("data").get("video_id").getAsInt() + "}]}";
        JsonObject answer = send(author, "api/play/plot", RequestBody.create(MediaType.parse("application/json"), tree));
        // Checks that the server answered with the publish-success message.
        assertEquals("发布成功", answer.get("message").getAsString());
    }

    private static JsonObject send(LoginResult user, String path, RequestBody body) throws Exception {
        // The same bearer header as JobSupport.call, but it posts any body.
        Request request = new Request.Builder().url(LocalServers.video.url() + path)
                .header("Authorization", "Bearer " + user.getAccess_token()).post(body).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }
}
