/*
 * Runs an interactive play as a chain of plots that the server drives. Each step asks the server
 * for a plot through plotGame or getPlotExamine, stores the reply in mGame and plays the current
 * plot's video. When that video completes, showChoices reads mGame and builds buttons. Each button
 * leads back into enterPlot, answer or mora, which call the server again, and showEnd finishes the
 * play according to its play type. mPlay holds the play received in the intent, including its like
 * and collect flags, which the toolbar flips only after the server confirms the change.
 */
package com.android.ratelvideo.record.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.ratelvideo.R;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.base.widget.ShareVideoDialog;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.MiHuanService;
import com.android.ratelvideo.http.entity.CommitResult;
import com.android.ratelvideo.http.entity.ExamineResult;
import com.android.ratelvideo.http.entity.GameResult;
import com.android.ratelvideo.http.entity.GameResultData;
import com.android.ratelvideo.http.entity.MoraEntity;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.PlayPlotEntity;
import com.android.ratelvideo.http.entity.RPolicyEntity;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.record.view.CQDialogFragment;
import com.android.ratelvideo.record.view.CommentsDialogFragment;
import com.android.ratelvideo.record.view.FulichiDialogShowFragment;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Plays the play in the "plot" extra from its root plot. When a plot's video ends the viewer picks
 * the next plot (play_type 0), plays a rock-paper-scissors round at a round plot (play_type 1) or
 * answers the plot's examine question (play_type 2); a plot without children ends the play.
 */
public class VideoPlayActivity extends BaseActivity implements View.OnClickListener {
    /** user_mora values: 1 beats 2, 2 beats 3, 3 beats 1. */
    private static final String[] MORA = {"", "石头", "剪刀", "布"};
    /**
     * Indexed the same way as MORA, with entry 0 unused, so a move from 1 to 3 maps to its
     * picture.
     */
    private static final int[] MORA_ICON = {0, R.drawable.cq_mora_st, R.drawable.cq_mora_jd, R.drawable.cq_mora_b};
    /** Title prefix of a round plot's child for each moraGame result: 1 lose, 2 draw, 3 win. */
    private static final String[] OUTCOME = {"", "输", "平", "赢"};

    private AliyunVodPlayer aliyunVodPlayer;
    private TextView mTipTx, mLikesBtn, mCollectBtn;
    private LinearLayout mChoiceLl;

    /**
     * mGame is the last plot reply and is read by showChoices, answer, mora and outcome. mUrl is
     * the last source passed to play and is offered by the share button.
     */
    private PlayEntity mPlay;
    private GameResultData mGame;
    private String mUrl;
    /** Set while the play's ending shows, so its video's end offers nothing more. */
    private boolean mEnded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // Requires a PlayEntity in the "plot" extra; the title lookup on the next line reads from
        // it.
        mPlay = (PlayEntity) getIntent().getSerializableExtra("plot");
        ((TextView) findViewById(R.id.play_title_tx)).setText(mPlay.getPlay_title());
        mTipTx = (TextView) findViewById(R.id.play_tip_tx);
        mChoiceLl = (LinearLayout) findViewById(R.id.play_choice_ll);
        mLikesBtn = (TextView) findViewById(R.id.play_likes_btn);
        mCollectBtn = (TextView) findViewById(R.id.play_collect_btn);
        // All eight toolbar buttons share this activity as their listener, and onClick tells them
        // apart by id.
        int[] buttons = {R.id.play_likes_btn, R.id.play_collect_btn, R.id.play_comment_btn, R.id.play_share_btn,
                R.id.play_report_btn, R.id.play_replay_btn, R.id.play_fuli_btn, R.id.play_stat_btn};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        // Only the author of a quiz play sees its statistics.
        if (mPlay.getPlay_type() == 2 && mPlay.getUser_id() == SPStorage.getLoginUser().getUser_id()) {
            findViewById(R.id.play_stat_btn).setVisibility(View.VISIBLE);
        }
        // Sets the like and collect labels from the flags the play arrived with.
        showState();

        // Adds only a completion listener here, because newPlayer already handles prepared, error
        // and surface events.
        aliyunVodPlayer = PreviewActivity.newPlayer(this, (SurfaceView) findViewById(R.id.play_surface));
        aliyunVodPlayer.setOnCompletionListener(new IAliyunVodPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // While an ending is shown, for example an ending video started by showEnd,
                // completion does nothing. Otherwise the end of each plot's video brings up its
                // choices.
                if (!mEnded) {
                    showChoices();
                }
            }
        });
        start();
    }

    private void start() {
        // Clearing the flag lets completions show choices again after a replay, since replay also
        // calls start.
        mEnded = false;
        enterPlot(mPlay.getRoot_play_plot().getPlay_plot_id());
    }

    private void play(String url) {
        mUrl = url;
        // Removes the old buttons and stops the running video before preparing the new source; the
        // prepared listener then starts it.
        mChoiceLl.removeAllViews();
        aliyunVodPlayer.stop();
        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        asb.setSource(url);
        aliyunVodPlayer.prepareAsync(asb.build());
    }

    private void enterPlot(int plotId) {
        // The plot plays only when the reply carries code "200". On failure GameCallback shows a
        // toast and the screen stays as it was.
        Api.getMiHuanService(this).plotGame(mPlay.getPlay_id(), plotId).enqueue(new GameCallback() {
            @Override
            void onGame(GameResultData data) {
                playPlot(data);
            }
        });
    }

    private void playPlot(GameResultData data) {
        // mGame has to be set before this plot's video can end, because the completion path reads
        // it.
        mGame = data;
        mTipTx.setText(data.getCurrent_plot().getPlot_title());
        play(data.getCurrent_plot().getVideo().getVideo_url());
    }

    /**
     * Offers what follows the plot whose video just ended: its examine options, a round, its
     * children, or else the ending.
     */
    private void showChoices() {
        // The branches are checked in order. Examine options win even in a round play. In a round
        // play (type 1), a plot with wild_ball_punch_status 1 offers three moves. Otherwise the
        // plot's children are offered, and a plot with none of these ends the play.
        PlayPlotEntity current = mGame.getCurrent_plot();
        if (!mGame.getPlay_plot_examine().isEmpty()) {
            mTipTx.setText(current.getPlot_title());
            for (final GameResultData.PlayPlotExamine examine : mGame.getPlay_plot_examine()) {
                addChoice(examine.examine_title, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        answer(examine.play_plot_examine_id);
                    }
                });
            }
        } else if (mPlay.getPlay_type() == 1 && current.getWild_ball_punch_status() == 1) {
            mTipTx.setText("请出拳");
            // i runs from 1 to 3 to match the MORA indices, skipping the empty entry at 0.
            for (int i = 1; i <= 3; i++) {
                // i changes on each pass, so each listener captures its own final copy.
                final int userMora = i;
                addChoice(MORA[i], new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mora(userMora);
                    }
                });
            }
        } else if (!mGame.getChildrent_plot().isEmpty()) {
            mTipTx.setText("请选择剧情");
            for (final PlayPlotEntity child : mGame.getChildrent_plot()) {
                addChoice(child.getPlot_title(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterPlot(child.getPlay_plot_id());
                    }
                });
            }
        } else {
            showEnd();
        }
    }

    /**
     * Buttons are appended in list order; play and showEnd remove them.
     */
    private void addChoice(String text, View.OnClickListener l) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(l);
        mChoiceLl.addView(button);
    }

    /** Sends the chosen option and goes on to the first child; at the last plot it ends the play. */
    private void answer(int examineId) {
        // Example: with current plot 7 and children 8 and 9, the request sends next 8 and current
        // "7", and the plot that comes back plays. With no children, next equals current, the
        // reply's data is ignored and showEnd runs.
        int current = mGame.getCurrent_plot().getPlay_plot_id();
        final boolean last = mGame.getChildrent_plot().isEmpty();
        int next = last ? current : mGame.getChildrent_plot().get(0).getPlay_plot_id();
        // The buttons are removed at once, so no second answer can be tapped while this request is
        // pending.
        mChoiceLl.removeAllViews();
        // Both ids are sent as strings, built by concatenating with "".
        Api.getMiHuanService(this).getPlotExamine(mPlay.getPlay_id(), next, "" + current, "" + examineId).enqueue(new GameCallback() {
            @Override
            void onGame(GameResultData data) {
                if (last) {
                    showEnd();
                } else {
                    playPlot(data);
                }
            }
        });
    }

    private void mora(final int userMora) {
        // The reply's sys_mora selects the video's move in MORA. Its result (1 lose, 2 draw, 3
        // win) selects the child plot through outcome.
        Api.getMiHuanService(this).moraGame(userMora, mGame.getCurrent_plot().getPlay_plot_id()).enqueue(new Result.ComCallback<MoraEntity>(this) {
            @Override
            public void onResponse(MoraEntity result) {
                // Example: sys_mora 2 and userMora 1 give "视频出剪刀，你出石头".
                mTipTx.setText("视频出" + MORA[result.getSys_mora()] + "，你出" + MORA[userMora]);
                // The child is looked up once, before the dialog, and all three dialog buttons use
                // it.
                final PlayPlotEntity outcome = outcome(result.getResult());
                CQDialogFragment dialog = new CQDialogFragment();
                dialog.setResult(result.getResult());
                dialog.setVideoIcon(MORA_ICON[result.getSys_mora()]);
                dialog.setGameIcon(MORA_ICON[userMora]);
                dialog.setmOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // cq_ps_btn replays from the root, and cq_game_over_btn opens the ending
                        // screen for the outcome plot. Any other view continues into the outcome
                        // plot.
                        if (v.getId() == R.id.cq_ps_btn) {
                            replay();
                        } else if (v.getId() == R.id.cq_game_over_btn) {
                            showHot(outcome);
                        } else {
                            enterPlot(outcome.getPlay_plot_id());
                        }
                    }
                });
                dialog.show(getSupportFragmentManager(), "cq");
            }
        });
    }

    private PlayPlotEntity outcome(int result) {
        // Children are checked in server order, and the first title with the prefix wins. With
        // result 3, for example, the first child whose title starts with "赢" is chosen.
        for (PlayPlotEntity child : mGame.getChildrent_plot()) {
            if (child.getPlot_title().startsWith(OUTCOME[result])) {
                return child;
            }
        }
        // Returned when no child's title starts with the prefix.
        return null;
    }

    /** Shows the ending screen for the plot, with the play as the server holds it (its ending and cover). */
    private void showHot(final PlayPlotEntity plot) {
        // Fetches the play's conclusion, attaches it to the plot and hands the plot to HotActivity
        // as "PlotGameEntity". This activity then finishes, so Back does not return to the ended
        // play.
        Api.getMiHuanService(this).getPlayConclusion(mPlay.getPlay_id()).enqueue(new Result.ComCallback<PlayEntity>(this) {
            @Override
            public void onResponse(PlayEntity play) {
                plot.setPlay(play);
                Intent intent = new Intent(VideoPlayActivity.this, HotActivity.class);
                intent.putExtra("PlotGameEntity", plot);
                startActivity(intent);
                finish();
            }
        });
    }

    private void showEnd() {
        // Set first, so that an ending video played below does not call showChoices again when it
        // finishes.
        mEnded = true;
        mChoiceLl.removeAllViews();
        // Type 1 (round) goes to HotActivity with the current plot, and type 2 (quiz) shows the
        // total 魅力值 from getExamineResult. Any other type fetches the conclusion and shows it as a
        // video or as text.
        if (mPlay.getPlay_type() == 1) {
            showHot(mGame.getCurrent_plot());
        } else if (mPlay.getPlay_type() == 2) {
            Api.getMiHuanService(this).getExamineResult(mPlay.getPlay_id()).enqueue(new Result.ComCallback<ExamineResult>(this) {
                @Override
                public void onResponse(ExamineResult result) {
                    mTipTx.setText("测试结束，你的魅力值：" + result.getTotal_usercp());
                }
            });
        } else {
            Api.getMiHuanService(this).getPlayConclusion(mPlay.getPlay_id()).enqueue(new Result.ComCallback<PlayEntity>(this) {
                @Override
                public void onResponse(PlayEntity conclusion) {
                    // A video ending comes back as the play's video; a text ending in conclusion.
                    if (conclusion.getConclusion_type() == 1) {
                        mTipTx.setText("结局");
                        // play clears the buttons and updates mUrl; mEnded stays true, so this
                        // video's end offers nothing.
                        play(conclusion.getPlay_video());
                    } else {
                        mTipTx.setText(conclusion.getConclusion());
                    }
                }
            });
        }
    }

    private void replay() {
        // The server is told about the replay first. start runs only on a successful HTTP
        // response, and the body is not read.
        Api.getMiHuanService(this).replay(mPlay.getPlay_id()).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    start();
                } else {
                    ToastUtils.shortToast(VideoPlayActivity.this, "重播失败");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                ToastUtils.shortToast(VideoPlayActivity.this, "重播失败");
            }
        });
    }

    private void showState() {
        // Boolean.TRUE.equals counts a null flag as false, so an unknown state shows the unset
        // label.
        mLikesBtn.setText(Boolean.TRUE.equals(mPlay.getIs_likes()) ? "已点赞" : "点赞");
        mCollectBtn.setText(Boolean.TRUE.equals(mPlay.getIs_collect()) ? "已收藏" : "收藏");
    }

    /**
     * Success needs an HTTP success, a body and an int code of 200 (GameCallback compares the
     * string "200" instead). Only then does ok change the local flag and the labels refresh, so
     * state changes after the server confirms, not before.
     */
    private void commit(Call<CommitResult> call, final Runnable ok) {
        call.enqueue(new Callback<CommitResult>() {
            @Override
            public void onResponse(Call<CommitResult> call, Response<CommitResult> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getCode() == 200) {
                    ok.run();
                    showState();
                } else {
                    ToastUtils.shortToast(VideoPlayActivity.this, "操作失败");
                }
            }

            @Override
            public void onFailure(Call<CommitResult> call, Throwable t) {
                ToastUtils.shortToast(VideoPlayActivity.this, "操作失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        MiHuanService service = Api.getMiHuanService(this);
        final int playId = mPlay.getPlay_id();
        switch (v.getId()) {
            case R.id.play_likes_btn:
                // Read before the request, so the runnable sets the opposite of the state the
                // request was chosen from. Example: when liked is true, setUnLikes is sent and
                // success sets is_likes to false.
                final boolean liked = Boolean.TRUE.equals(mPlay.getIs_likes());
                commit(liked ? service.setUnLikes(playId) : service.setLikes(playId), new Runnable() {
                    @Override
                    public void run() {
                        mPlay.setIs_likes(!liked);
                    }
                });
                break;
            case R.id.play_collect_btn:
                final boolean collected = Boolean.TRUE.equals(mPlay.getIs_collect());
                commit(collected ? service.setUnCollect(playId) : service.setCollect(playId), new Runnable() {
                    @Override
                    public void run() {
                        mPlay.setIs_collect(!collected);
                    }
                });
                break;
            case R.id.play_comment_btn:
                CommentsDialogFragment comments = new CommentsDialogFragment();
                comments.init(1, playId);
                comments.show(getSupportFragmentManager(), "comments");
                break;
            case R.id.play_share_btn:
                ShareVideoDialog share = new ShareVideoDialog();
                // mUrl stays null until the first plot reply has reached play.
                share.setData(mUrl, mPlay.getPlay_title(), mPlay.getPlay_description(), mPlay.getPlay_cover());
                share.show(getSupportFragmentManager(), "share");
                break;
            case R.id.play_report_btn:
                service.report(playId).enqueue(new Result.ComCallback<String>(this) {
                    @Override
                    public void onResponse(String result) {
                        ToastUtils.shortToast(VideoPlayActivity.this, result);
                    }
                });
                break;
            case R.id.play_replay_btn:
                replay();
                break;
            case R.id.play_fuli_btn:
                service.getPpolicy(playId).enqueue(new Result.ComCallback<List<RPolicyEntity>>(this) {
                    @Override
                    public void onResponse(List<RPolicyEntity> result) {
                        // An empty policy list shows a toast instead of the dialog.
                        if (result.isEmpty()) {
                            ToastUtils.shortToast(VideoPlayActivity.this, "该剧本未上传彩蛋！");
                            return;
                        }
                        FulichiDialogShowFragment fuli = new FulichiDialogShowFragment();
                        fuli.setmRPolicyEntityList(result);
                        fuli.show(getSupportFragmentManager(), "fuli");
                    }
                });
                break;
            case R.id.play_stat_btn:
                Intent intent = new Intent(this, TestReportActivity.class);
                intent.putExtra("playId", playId);
                startActivity(intent);
                break;
        }
    }

    /** Reply of plotGame and getPlotExamine: code "200" passes the data on, anything else toasts. */
    abstract class GameCallback implements Callback<GameResult> {
        /**
         * Called only when the body's code is "200". Otherwise the body's message is shown, or a
         * fixed text when there is no body.
         */
        abstract void onGame(GameResultData data);

        @Override
        public void onResponse(Call<GameResult> call, Response<GameResult> response) {
            GameResult result = response.body();
            // Retrofit gives no body for an unsuccessful HTTP response, so that case falls back to
            // the fixed text.
            if (response.isSuccessful() && result != null && "200".equals(result.getCode())) {
                onGame(result.getData());
            } else {
                ToastUtils.shortToast(VideoPlayActivity.this, result != null ? result.getMessage() : "加载剧情失败");
            }
        }

        @Override
        public void onFailure(Call<GameResult> call, Throwable t) {
            ToastUtils.shortToast(VideoPlayActivity.this, "加载剧情失败");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player pauses here and continues from the same point in onResume.
        aliyunVodPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        aliyunVodPlayer.resume();
    }

    @Override
    protected void onDestroy() {
        // As in PreviewActivity, the player is stopped and released before super.onDestroy.
        aliyunVodPlayer.stop();
        aliyunVodPlayer.release();
        super.onDestroy();
    }
}
