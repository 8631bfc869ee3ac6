package com.android.ratelvideo.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.ratelvideo.JobSupport;
import com.android.ratelvideo.R;
import com.android.ratelvideo.login.activity.MainActivity;
import com.android.ratelvideo.mine.activity.InfoFragment;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Random;

import localserver.LocalServers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** What the Mine-tab tests share: plays made through the API, the Mine tab, and finding views by text. */
abstract class MineSupport extends JobSupport {
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** A play with one plot costing gold; publish 0 keeps it a draft, 3 publishes it. */
    static int play(String token, String title, int publish, int gold) throws Exception {
        JsonObject created = send(token, "api/play", new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("play_title", title).addFormDataPart("play_type", "0").build());
        int playId = created.getAsJsonObject("data").get("play_id").getAsInt();
        int videoId = call("POST", "api/play/plot_video", token, "aliyun_video_id", "v" + title)
                .getAsJsonObject("data").get("video_id").getAsInt();
        String plot = "{\"play_id\":" + playId + ",\"publish_type\":" + publish + ",\"play_plots\":[{\"plot_title\":\"" + title
                + "\",\"play_plot_video_id\":" + videoId + ",\"gift_gold_count\":" + gold + "}]}";
        assertEquals(200, send(token, "api/play/plot", RequestBody.create(MediaType.parse("application/json"), plot)).get("code").getAsInt());
        return playId;
    }

    /** A PNG photo of side x side noisy pixels, as a camera or the gallery would give. */
    static byte[] png(int side) {
        Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Random random = new Random(side);
        for (int i = 0; i < side * side; i++) bitmap.setPixel(i % side, i / side, random.nextInt() | 0xff000000);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The values of these fields of an API answer's data, joined by commas. */
    static String fields(JsonObject answer, String... names) {
        StringBuilder joined = new StringBuilder();
        for (String name : names) joined.append(joined.length() > 0 ? "," : "").append(answer.getAsJsonObject("data").get(name).getAsString());
        return joined.toString();
    }

    static JsonObject send(String token, String path, RequestBody body) throws Exception {
        Request request = new Request.Builder().url(LocalServers.video.url() + path)
                .header("Authorization", "Bearer " + token).post(body).build();
        try (okhttp3.Response response = HTTP.newCall(request).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    /** Opens the main screen, goes to the Mine tab and waits for its header. */
    static InfoFragment mineTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.mine_item));
        final InfoFragment[] mine = new InfoFragment[1];
        waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof InfoFragment) mine[0] = (InfoFragment) f;
            }
            return mine[0] != null && find(mine[0].getView(), "编辑资料") != null && !mine[0].model.isLoading()
                    && mine[0].model.getName().length() > 0;
        });
        return mine[0];
    }

    /** The first TextView under root whose text or hint starts with text, or null. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && (((TextView) root).getText().toString().startsWith(text)
                || String.valueOf(((TextView) root).getHint()).startsWith(text))) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the list shows this many rows, letting frames be drawn. */
    static void shows(final ViewGroup list, final int rows) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getChildCount() == rows;
        });
    }

    /** Clicks the view, or the nearest ancestor that listens for clicks, as a tap would. */
    static void click(View view) {
        assertNotNull(view);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    static void click(View root, String text) {
        click(find(root, text));
    }
}
