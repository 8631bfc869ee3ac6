/*
 * Tests the social screens against the local video server: message notifications with paging, the
 * like and favourite lists, fans and followings with follow and unfollow, comment moderation and
 * replies, another user's profile, and sharing a profile card with its QR code. Each test creates
 * its users with loggedIn and always creates the acting user ("me") last. It then sets up server
 * state by calling the API directly through send, call and publish, and only afterwards opens the
 * screens. Lists are checked by binding rows through their own adapters (row), and view trees are
 * walked by visible text (texts, find, tap). profile reads the server's view of a user so that UI
 * actions can be confirmed on the server.
 */
package com.android.ratelvideo.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.base.widget.ShareDialog;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.login.activity.MainActivity;
import com.android.ratelvideo.message.activity.CommentsActivity;
import com.android.ratelvideo.message.activity.DianzanActivity;
import com.android.ratelvideo.message.activity.FensiActivity;
import com.android.ratelvideo.message.activity.MessageFragment;
import com.android.ratelvideo.mine.activity.InfoActivity;
import com.android.ratelvideo.mine.activity.InfoFragment;
import com.android.ratelvideo.record.activity.VideoPlayActivity;
import com.android.ratelvideo.record.activity.VideoPlayCommentsActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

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
public class SocialTest extends JobSupport {

    /**
     * One client is shared by every direct API call in this class.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** Posts a body to the video API as the given user. */
    static JsonObject send(String path, LoginResult user, RequestBody body) throws Exception {
        // The token is sent as a Bearer header. The whole response envelope is parsed and
        // returned, so callers pick out "code" or "data" themselves.
        Request request = new Request.Builder().url(LocalServers.video.url() + path)
                .header("Authorization", "Bearer " + user.getAccess_token()).post(body).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Publishes a one-plot play as the given user: createPlotNode, commitVideo, then commitPlay. */
    static int publish(LoginResult user, String title) throws Exception {
        // Creates the play record as a multipart form. The new play_id from this response is then
        // needed by the next two calls.
        RequestBody node = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("play_title", title).addFormDataPart("play_type", "0").build();
        int play = send("api/play", user, node).getAsJsonObject("data").get("play_id").getAsInt();
        // Registers a video under an id derived from the play, for example "v42" for play 42, so
        // each published play gets its own video.
        int video = call("POST", "api/play/plot_video", user.getAccess_token(), "aliyun_video_id", "v" + play)
                .getAsJsonObject("data").get("video_id").getAsInt();
        // The plot tree is built by string concatenation: one root plot, titled with a fixed text,
        // that points at the video just registered. The call must answer with code 200.
        String json = "{\"play_id\":" + play + ",\"publish_type\":3,\"play_plots\":[{\"plot_title\":\"开始\",\"play_plot_video_id\":" + video + "}]}";
        assertEquals(200, send("api/play/plot", user, RequestBody.create(MediaType.parse("application/json"), json)).get("code").getAsInt());
        return play;
    }

    static String id(LoginResult user) {
        return String.valueOf(user.getUser_id());
    }

    static String name(LoginResult user) throws Exception {
        // Fetched without a token, so this is the public name of the user.
        return call("GET", "api/user?user_id=" + user.getUser_id(), null).getAsJsonObject("data").get("name").getAsString();
    }

    /** The viewer's view of a user: data of GET api/user. */
    static JsonObject profile(LoginResult viewer, LoginResult user) throws Exception {
        return call("GET", "api/user?user_id=" + user.getUser_id(), viewer.getAccess_token()).getAsJsonObject("data");
    }

    /** Opens the main screen and taps one of its tabs. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(int tabId, Class<T> type) {
        // Builds a new MainActivity on every call. The tab's click listener sits on the parent of
        // the view with tabId, which is why the parent is clicked. An AssertionError is raised if
        // no fragment of the requested type exists after the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((View) main.findViewById(tabId).getParent()).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no tab " + type);
    }

    static MessageFragment messagesTab() {
        return tab(R.id.msg, MessageFragment.class);
    }

    /** The row view the list's adapter gives for a position, bound to its item model. */
    static View row(AdapterView<?> list, int position) {
        // Passing null as convertView makes the adapter inflate a new row, which is bound but
        // never attached to the list.
        return list.getAdapter().getView(position, null, list);
    }

    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creates and binds a holder outside the RecyclerView's own layout pass. The returned item
        // view is detached but carries whatever click listeners the bind step set.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    static AdapterView<?> list(Activity activity) {
        // The cast fails with a ClassCastException on screens where swipe_target is a RecyclerView
        // rather than an AdapterView.
        return (AdapterView<?>) activity.findViewById(R.id.swipe_target);
    }

    /** The texts of the visible text views under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE hides its whole subtree, so only texts a user could see are
        // collected, in depth-first pre-order.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the text, or the nearest parent that takes the tap. */
    static void tap(View root, String text) {
        // Climbs from the matched view through its parents until one has a click listener, so a
        // label inside a clickable row or button can be tapped.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    @Test
    public void messagesTabPagesNotificationsAndOpensTheSendersProfile() throws Exception {
        LoginResult fan = loggedIn();
        LoginResult me = loggedIn();
        // Each follow is undone before the next one, so every iteration is a new follow of "me":
        // 11 in all, more than the first page of 10.
        for (int i = 0; i < 11; i++) {
            call("POST", "api/user/follow", fan.getAccess_token(), "follow_user_id", id(me));
            call("POST", "api/user/unfollow", fan.getAccess_token(), "unfollow_user_id", id(me));
        }
        final MessageFragment tab = messagesTab();
        final AdapterView<?> list = (AdapterView<?>) tab.getView().findViewById(R.id.swipe_target);
        waitFor(() -> list.getCount() == 10);
        // dispatchOnScrollChanged is hidden API, so it is invoked reflectively. It fires the
        // list's scroll listeners, which load the next page and raise the count from 10 to 12.
        ReflectionHelpers.callInstanceMethod(list.getViewTreeObserver(), "dispatchOnScrollChanged");
        waitFor(() -> list.getCount() == 12);
        View first = row(list, 0);
        // The first row shows the sender's name first and then the name followed by the follow
        // phrase.
        assertEquals(name(fan), texts(first).get(0));
        assertEquals(name(fan) + " 关注了你", texts(first).get(1));
        ((ViewGroup) first).getChildAt(0).performClick();
        Intent profile = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(id(fan), profile.getStringExtra("userId"));
    }

    @Test
    public void likesAndFavouritesListTheirNotifications() throws Exception {
        LoginResult fan = loggedIn();
        LoginResult me = loggedIn();
        int play = publish(me, "可赞的剧本");
        call("POST", "api/play/likes", fan.getAccess_token(), "play_id", "" + play);
        call("POST", "api/play/collect", fan.getAccess_token(), "play_id", "" + play);
        MessageFragment tab = messagesTab();
        // Each case lists three things: the label to tap on the tab, a text that the opened screen
        // must show, and the suffix that follows the fan's name in the row's second text.
        String[][] cases = {{"赞", "点赞", " 赞了你的作品"}, {"收藏", "收藏", " 收藏了你的作品"}};
        for (String[] c : cases) {
            tap(tab.getView(), c[0]);
            final DianzanActivity screen = open(shadowOf(tab.getActivity()).getNextStartedActivity());
            waitFor(() -> list(screen).getCount() == 1);
            assertTrue(texts(screen.getWindow().getDecorView()).contains(c[1]));
            assertEquals(name(fan) + c[2], texts(row(list(screen), 0)).get(1));
        }
    }

    @Test
    public void fansFromTheMessagesTabAreFollowedBackAndUnfollowed() throws Exception {
        LoginResult fan = loggedIn();
        LoginResult me = loggedIn();
        call("POST", "api/user/follow", fan.getAccess_token(), "follow_user_id", id(me));
        MessageFragment tab = messagesTab();
        tap(tab.getView(), "粉丝");
        final FensiActivity fans = open(shadowOf(tab.getActivity()).getNextStartedActivity());
        waitFor(() -> list(fans).getCount() == 1);
        View fanRow = row(list(fans), 0);
        assertEquals(name(fan), texts(fanRow).get(0));
        // Tapping follow on a fan row flips its label to unfollow. The server is checked after
        // each toast, and after unfollowing, the row's third text is the follow label again.
        tap(fanRow, "关注");
        waitForToast("关注成功");
        assertTrue(profile(me, fan).get("is_follow").getAsBoolean());
        tap(fanRow, "取消关注");
        waitForToast("取消关注成功");
        assertEquals("关注", texts(fanRow).get(2));
        assertFalse(profile(me, fan).get("is_follow").getAsBoolean());
    }

    @Test
    public void unfollowingARowDropsItFromTheFollowingsList() throws Exception {
        LoginResult star = loggedIn();
        LoginResult me = loggedIn();
        call("POST", "api/user/follow", me.getAccess_token(), "follow_user_id", id(star));
        InfoFragment mine = tab(R.id.mine_item, InfoFragment.class);
        tap(mine.getView(), "关注");
        // The followings screen is started from the mine tab, and the started intent is awaited
        // before it is opened.
        final FensiActivity followings = open(waitForStarted(mine.getActivity()));
        waitFor(() -> list(followings).getCount() == 1);
        tap(row(list(followings), 0), "取消关注");
        waitForToast("取消关注成功");
        // After unfollowing, the row leaves the list at once, and the server reports that "me" now
        // follows nobody.
        assertEquals(0, list(followings).getCount());
        assertEquals(0, profile(me, me).get("attention_count").getAsInt());
    }
    @Test
    public void commentsAreApprovedAndAnsweredFromTheirNotification() throws Exception {
        LoginResult fan = loggedIn();
        LoginResult me = loggedIn();
        int play = publish(me, "有留言的剧本");
        for (String text : new String[]{"第一条", "第二条"}) {
            // Both comments go to the same play with comment_type 1, posted by the fan in the
            // order first, then second.
            call("POST", "api/play/comment", fan.getAccess_token(), "pid", "" + play, "comment_type", "1", "content", text);
        }
        MessageFragment tab = messagesTab();
        tap(tab.getView(), "留言");
        final CommentsActivity notes = open(shadowOf(tab.getActivity()).getNextStartedActivity());
        waitFor(() -> list(notes).getCount() == 2);
        row(list(notes), 0).performClick();
        final VideoPlayCommentsActivity comments = open(shadowOf(notes).getNextStartedActivity());
        final RecyclerView rv = (RecyclerView) comments.findViewById(R.id.comments_context);
        // The adapter holds the pending comments plus two further items, so 2 + 2 means both
        // comments have loaded.
        waitFor(() -> rv.getAdapter().getItemCount() == 2 + 2);
        comments.findViewById(R.id.action_select_btn).performClick();
        comments.findViewById(R.id.ok_btn).performClick();
        // Confirming in selection mode with nothing checked shows a prompt and approves nothing.
        waitForToast("请选择需要通过的评论！");
        // Position 1 holds the older comment, because the newer one is listed first. Checking it
        // and confirming approves it, which leaves 1 + 2 items with the second comment at position
        // 0.
        View older = row(rv, 1);
        assertEquals("第一条", ((TextView) older.findViewById(R.id.comment_context_tx)).getText().toString());
        older.findViewById(R.id.select_cb).performClick();
        comments.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1 + 2);
        assertEquals("第二条", texts(row(rv, 0)).get(1));

        // Switches to the approved comments. The wait needs both the count and the first text,
        // because the adapter count alone would already match the pending list.
        comments.findViewById(R.id.bid_passed).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1 + 2 && "第一条".equals(texts(row(rv, 0)).get(1)));
        // Clicking a comment makes it the reply target. After the reply is sent, the new entry at
        // position 0 shows the replier's name, the reply, the original author's name and the
        // original text.
        row(rv, 0).performClick();
        ((TextView) comments.findViewById(R.id.comment_context)).setText("谢谢");
        tap(comments.findViewById(R.id.comment_ll), "回复");
        waitFor(() -> rv.getAdapter().getItemCount() == 2 + 2);
        assertEquals(Arrays.asList(name(me), "谢谢", name(fan), "第一条"), texts(row(rv, 0)).subList(0, 4));
    }
    /** Opens the profile of the user who followed me last, from the Messages tab. */
    static InfoActivity profileFromMessages(LoginResult user, LoginResult me) throws Exception {
        // The follow creates a notification for "me". The first row's first child opens the
        // follower's profile, and the wait ends once that profile shows the follower's name.
        call("POST", "api/user/follow", user.getAccess_token(), "follow_user_id", id(me));
        MessageFragment tab = messagesTab();
        final AdapterView<?> notes = (AdapterView<?>) tab.getView().findViewById(R.id.swipe_target);
        waitFor(() -> notes.getCount() == 2);
        ((ViewGroup) row(notes, 0)).getChildAt(0).performClick();
        final InfoActivity profile = open(shadowOf(tab.getActivity()).getNextStartedActivity());
        waitFor(() -> find(profile.getWindow().getDecorView(), name(user)) != null);
        return profile;
    }

    @Test
    public void anotherUsersProfileShowsTheirPlaysAndFollowsThem() throws Exception {
        LoginResult other = loggedIn();
        LoginResult author = loggedIn();
        int own = publish(author, "TA的作品");
        // The author favourites a play published by the other user, so the author's favourites tab
        // has exactly one item.
        call("POST", "api/play/collect", author.getAccess_token(), "play_id", "" + publish(other, "TA收藏的"));
        LoginResult me = loggedIn();
        final InfoActivity profile = profileFromMessages(author, me);
        View page = profile.getWindow().getDecorView();
        List<String> header = texts(page);
        // The first two visible texts of the page come before the name and the ID line, so the
        // header is read from index 2.
        assertEquals(Arrays.asList(name(author), "ID " + id(author)), header.subList(2, 4));
        // Reads the six texts around the fans label, three before it and two after it. The author
        // followed "me" in profileFromMessages, so the list is "1" follow, "0" fans, one published
        // play and one favourite.
        assertEquals(Arrays.asList("1", "关注", "0", "粉丝", "发布(1)", "收藏(1)"), header.subList(header.indexOf("粉丝") - 3, header.indexOf("粉丝") + 3));
        waitFor(() -> list(profile).getCount() == 1);
        row(list(profile), 0).performClick();
        Intent play = shadowOf(profile).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // The play screen receives the whole PlayEntity as the "plot" extra, and its id must be
        // the author's own play.
        assertEquals(own, ((PlayEntity) play.getSerializableExtra("plot")).getPlay_id());

        tap(page, "收藏(1)");
        waitFor(() -> list(profile).getCount() == 1 && texts(row(list(profile), 0)).contains("TA收藏的"));
        tap(page, "关注");
        // Once the follow succeeds, a cancel control appears, which is how the test tells the
        // state changed.
        waitFor(() -> find(page, "取消") != null);
        assertTrue(profile(me, author).get("is_follow").getAsBoolean());
        tap(page, "粉丝");
        final FensiActivity fans = open(shadowOf(profile).getNextStartedActivity());
        waitFor(() -> list(fans).getCount() == 1);
        // In the author's fans list, "me" is the only row, showing my name and an empty second
        // text.
        assertEquals(Arrays.asList(name(me), ""), texts(row(list(fans), 0)));
        tap(page, "取消");
        waitFor(() -> find(page, "取消") == null);
        assertFalse(profile(me, author).get("is_follow").getAsBoolean());
    }

    @Test
    public void profileCardIsSharedWithItsQrCode() throws Exception {
        LoginResult author = loggedIn();
        final InfoActivity profile = profileFromMessages(author, loggedIn());
        tap(profile.getWindow().getDecorView(), "分享");
        // The share dialog is added as a fragment with tag "rdf". It appears after an asynchronous
        // step, so the test waits for it.
        waitFor(() -> profile.getSupportFragmentManager().findFragmentByTag("rdf") != null);
        final ShareDialog dialog = (ShareDialog) profile.getSupportFragmentManager().findFragmentByTag("rdf");
        final TextView card = (TextView) dialog.getDialog().findViewById(R.id.share_image);
        // Compound drawables are ordered left, top, right, bottom, so index 3 is the bottom image.
        // It is set once the share picture has been drawn.
        waitFor(() -> card.getCompoundDrawables()[3] != null);
        // Reads the dialog's private bitmap and copies a 200x200 square centred horizontally at y
        // = 900. For example, a bitmap 720 wide gives x = (720 - 200) / 2 = 260.
        Bitmap shared = ReflectionHelpers.getField(dialog, "shareBitmap");
        int[] qr = new int[200 * 200];
        shared.getPixels(qr, 0, 200, (shared.getWidth() - 200) / 2, 900, 200, 200);
        // ZXing throws if it finds no QR code in the square, which fails the test. Otherwise the
        // decoded text must be the share link to the author's user centre.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, qr)))).getText();
        assertEquals("http://share.example/share.html#/user-center/" + id(author), text);
        // Clicking the first share target must end with the success toast.
        row((RecyclerView) dialog.getDialog().findViewById(R.id.recycler_view), 0).performClick();
        waitForToast("成功了");
    }
}
