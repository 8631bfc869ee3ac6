/*
 * Declares the backend's HTTP endpoints as a Retrofit interface; Api.getMiHuanService supplies the
 * implementation, and each method returns a Call that runs only when executed or enqueued. Methods
 * marked FormUrlEncoded send their Field values as a form body. Body parameters are sent as given
 * when they are a RequestBody and are serialized by Moshi otherwise. Path and Query values are
 * filled into the URL. Responses are parsed into Result wrappers or other entities, while
 * Call<String> returns the raw body through the scalars converter.
 */
package com.android.ratelvideo.http;

import com.android.ratelvideo.http.entity.AliSTSEntiity;
import com.android.ratelvideo.http.entity.CommitResult;
import com.android.ratelvideo.http.entity.ExamineResult;
import com.android.ratelvideo.http.entity.GameResult;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.http.entity.MoraEntity;
import com.android.ratelvideo.http.entity.PCommentEntity;
import com.android.ratelvideo.http.entity.PUsercpEntity;
import com.android.ratelvideo.http.entity.ParamPlayExaminePolicy;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.http.entity.PlayParam;
import com.android.ratelvideo.http.entity.PlayParam1;
import com.android.ratelvideo.http.entity.PlayPlotEntity;
import com.android.ratelvideo.http.entity.PlayResult;
import com.android.ratelvideo.http.entity.REdit;
import com.android.ratelvideo.http.entity.RPolicyEntity;
import com.android.ratelvideo.http.entity.RTokenInfo;
import com.android.ratelvideo.http.entity.RecordSettingResult;
import com.android.ratelvideo.http.entity.ReportEntity;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.http.entity.SquareGroupResult;
import com.android.ratelvideo.http.entity.VersionEntity;
import com.android.ratelvideo.http.entity.VideoEntity;
import com.android.ratelvideo.message.entity.RSMessage;
import com.android.ratelvideo.mine.entity.RSAccount;
import com.android.ratelvideo.mine.entity.RSGenPaiUserInfo;
import com.android.ratelvideo.mine.entity.UserInfo;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MiHuanService {


  @FormUrlEncoded
  @POST("api/user/report")
 Call<Result<String>> report(@Field("play_id") int play_id);


  /**
   * Follow and unfollow send the target id under different field names, follow_user_id and
   * unfollow_user_id.
   */
  @FormUrlEncoded
  @POST("api/user/follow")
    Call<CommitResult> setFollowed(@Field("follow_user_id") String user_id);


  @FormUrlEncoded
  @POST("api/user/unfollow")
    Call<CommitResult> setUnFollowed(@Field("unfollow_user_id") String user_id);

  /**
   * Paged by page; user_id is sent as a String here, while getUserInfo takes an int.
   */
  @GET("api/user/follow")
  Call<Result<List<UserInfo>>> getFollow(@Query("user_id") String user_id,@Query("page") int page);

  @GET("api/oss/upload_security")
  Call<Result<AliSTSEntiity>> getAliSTSToken();

  /**
   * Returns Call<String>, so the response body comes back unparsed through the scalars converter.
   */
  @FormUrlEncoded
  @POST("api/play/delete")
  Call<String> delete(@Field("play_id") int play_id);

  /**
   * The RequestBody goes out as the caller built it, with the caller's content type; this is a
   * POST to the same path that play reads with GET.
   */
  @POST("api/play")
  Call<Result<PlayEntity>> createPlotNode(@Body RequestBody playParam1);

  @GET("api/user/fans")
  Call<Result<List<UserInfo>>> getFans(@Query("user_id") String user_id,@Query("page") int page);

  @GET("api/user/notification")
  Call<Result<List<RSMessage>>> getNotification(@Query("type") int type, @Query("page") int page);

  @GET("api/user")
  Call<Result<UserInfo>> getUserInfo(@Query("user_id") int user_id);

  @GET("api/play/collect")
  Call<Result<List<PlayEntity>>> getCollectList(@Query("user_id") int user_id,@Query("page") int page);

  /**
   * Identical to getCollectList: same GET path and the same two query parameters.
   */
  @GET("api/play/collect")
  Call<Result<List<PlayEntity>>> getCollectList1(@Query("user_id") int user_id,@Query("page") int page);

  /**
   * is_publish 0 lists the drafts, 3 the published plays.
   */
  @GET("api/play/draft")
  Call<Result<List<PlayEntity>>> getDraftList(@Query("is_publish") int isPublish,@Query("user_id") int user_id,@Query("page") int page);

  /**
   * play_id fills the {play_id} segment; for example, 42 gives api/play/42/conclusion.
   */
  @GET("api/play/{play_id}/conclusion")
  Call<Result<PlayEntity>> getPlayConclusion(@Path("play_id") int play_id);

  @FormUrlEncoded
  @POST("api/play/plot_video")
  Call<Result<VideoEntity>> commitVideo(@Field("aliyun_video_id") String aliyun_video_id);

  @GET("api/play/video")
  Call<Result<List<VideoEntity>>> queryUploadVideo(@Query("page") int page);

  /**
   * Retrofit leaves out a Query whose value is null, so passing null omits either of the two
   * String ids, while the int ids are always sent.
   */
  @GET("api/play/plot_examine/game")
  Call<GameResult> getPlotExamine(@Query("play_id") int play_id,
                                  @Query("play_plot_id") int play_plot_id,
                                  @Query("current_play_plot_id") String current_play_plot_id,
                                  @Query("play_plot_examine_id") String play_plot_examine_id);

  @GET("api/play/{play_id}/examine_result")
  Call<Result<ExamineResult>> getExamineResult(@Path("play_id") int play_id);

  @POST("api/play/plot_examine")
  Call<CommitResult> commitPlotExamine(@Body PlayParam playParam);

  /**
   * commitPlay and commitPlay1 post to the same path and differ only in the body type that Moshi
   * serializes.
   */
  @POST("api/play/plot")
  Call<CommitResult> commitPlay(@Body PlayParam playParam);

  @POST("api/play/plot")
  Call<CommitResult> commitPlay1(@Body PlayParam1 playParam1);

  @GET("api/play/plot")
  Call<Result<PlayPlotEntity>> getPlayPlot(@Query("play_id") int play_id);

  /**
   * All four screenshot parameters are sent as strings, so any formatting of time and size is up
   * to the caller.
   */
  @GET("api/play/video/screenshot")
  Call<Result<List<String>>> getScreenshot(
          @Query("video_id") String video_id,
          @Query("t") String t,
          @Query("w") String w,
          @Query("h") String h
          );

  @FormUrlEncoded
  @POST("api/play/mora_game")
  Call<Result<MoraEntity>> moraGame(
          @Field("user_mora") int user_mora,
          @Field("play_plot_id") int play_plot_id
  );

  /**
   * The caller builds the RequestBody, so it also decides how the avatar file is encoded.
   */
  @POST("api/user/upload_avatar")
  Call<Result<UserInfo>> uploadAvatar(@Body RequestBody file);

  @GET("api/play")
  Call<PlayResult> play(@Query("play_type") String play_type,@Query("page") int page);

  @GET("api/play/follow_user_play")
  Call<PlayResult> follow_user_play(@Query("page") int page);

  /**
   * A leading slash resolves the path from the host root, while paths without one resolve against
   * the base URL's path; with the default base URL both reach the same place.
   */
  @GET("/api/square")
  Call<Result<List<SquareGroupResult>>> getSquare(@Query("page") int page, @Query("pageSize") int pageSize);

  @GET("/api/followShoot")
  Call<Result<List<PlayEntity>>> getFollowShoot(@Query("page") int page, @Query("pageSize") int pageSize);

  @GET("/api/square/play")
  Call<Result<List<PlayEntity>>> getSquarePlay(@Query("play_id") int play_id, @Query("page") int page, @Query("pageSize") int pageSize);

  @GET("/api/play/wonderful-top")
  Call<Result<List<PlayEntity>>> getWonderfulTop();

  /**
   * Same endpoint as getWonderfulTop, returned as the raw response string instead of a parsed
   * list.
   */
  @GET("/api/play/wonderful-top")
  Call<String> getWonderfulTop1();

  @GET("/api/play/wonderful-mid")
  Call<Result<List<PlayEntity>>> getWonderfulMid(@Query("page") int page, @Query("pageSize") int pageSize);
  
  @GET("api/play/recommend")
  Call<PlayResult> recommend_play(@Query("play_type") String play_type,@Query("page") int page);
  
  /**
   * Phone and password travel as form fields in the POST body, not in the URL.
   */
  @FormUrlEncoded
  @POST("api/login")
  Call<Result<LoginResult>> login(
          @Field("phone") String phone,
          @Field("password") String password
  );
  
  /**
   * The refresh token is sent as a URL query parameter of a GET.
   */
  @GET("api/refresh_token")
  Call<Result<RTokenInfo>> refreshToken(@Query("refresh_token") String refresh_token);
  
  /**
   * Exchanges a third-party access_token and openid, tagged by type, for the same LoginResult that
   * login returns.
   */
  @GET("api/socialite/get_access_token")
  Call<Result<LoginResult>> getAccessToken(
          @Query("type") String type,
          @Query("access_token") String access_token,
          @Query("openid") String openid
  );
  
  @FormUrlEncoded
  @POST("api/send_register_sms")
  Call<CommitResult> sendRegisterSms(
          @Field("phone") String phone,
          @Field("type") int type
  );
  
  /**
   * register and resetPW send the same four fields and differ only in path.
   */
  @FormUrlEncoded
  @POST("api/register")
  Call<CommitResult> register(
          @Field("phone") String phone,
          @Field("code") String code,
          @Field("password") String password,
          @Field("password_confirmation") String password_confirmation
  );
  
  @FormUrlEncoded
  @POST("api/password/reset")
  Call<CommitResult> resetPW(
          @Field("phone") String phone,
          @Field("code") String code,
          @Field("password") String password,
          @Field("password_confirmation") String password_confirmation
  );

  /**
   * Moshi serializes UserInfo into the request body.
   */
  @POST("api/user")
  Call<CommitResult> setUserInfo(@Body UserInfo userInfo);

  /**
   * Like, unlike, collect and uncollect each post one play_id field to their own paths.
   */
  @FormUrlEncoded
  @POST("api/play/likes")
  Call<CommitResult> setLikes(@Field("play_id") int play_id_no);

  @FormUrlEncoded
  @POST("/api/play/comment_audit")
  Call<Result<String>> audit(@Field("comment_ids") String comment_ids);

  @FormUrlEncoded
  @POST("/api/play/comment_reply")
  Call<Result<String>> reply(@Field("comment_id") String comment_id,
                             @Field("contents") String contents);

  @FormUrlEncoded
  @POST("api/play/unlikes")
  Call<CommitResult> setUnLikes(@Field("play_id") int play_id_no);

  @FormUrlEncoded
  @POST("api/play/collect")
  Call<CommitResult> setCollect(@Field("play_id") int play_id_no);

  @FormUrlEncoded
  @POST("api/play/uncollect")
  Call<CommitResult> setUnCollect(@Field("play_id") int play_id_no);
  
  /**
   * play_id goes into the path, while the policy object is serialized as the body.
   */
  @POST("api/play/{play_id}/play_plot_examine_policy")
  Call<CommitResult> saveExamine(@Path("play_id") int play_id, @Body ParamPlayExaminePolicy param);

  @FormUrlEncoded
  @POST("/api/play/comment")
  Call<Result<String>> comment(@Field("comment_type") int comment_type,
                               @Field("pid") int pid,
                               @Field("content") String content);

  @FormUrlEncoded
  @POST("api/user/feedback")
  Call<CommitResult> setFeedback(@Field("content") String select_ids);

  @FormUrlEncoded
  @POST("api/play/replay")
  Call<String> replay(@Field("play_id") int play_id);

  @POST("/api/play/update")
  Call<CommitResult> updatePlay(@Body RequestBody param);

  /**
   * Both ids fill path segments; the single form field carries editor_data under the name
   * play_plot_video_id.
   */
  @FormUrlEncoded
  @POST("/api/play/{play_id}/play_plot/{play_plot_id}")
  Call<Result<String>> updatePlayPlot(@Path("play_id") int play_id,
                                @Path("play_plot_id") int play_plot_id,
                                @Field("play_plot_video_id") int editor_data);

  @GET("api/play/{play_id}/edit")
  Call<Result<REdit>> playEdit(@Path("play_id") int play_id);

  @GET("/api/play/{play_id}/copy_info")
  Call<Result<RSGenPaiUserInfo>> getGenPaiUserInfo(@Path("play_id") int play_id);

  @GET("/api/app/version")
  Call<Result<VersionEntity>> getVersion(@Query("platform") String platform,@Query("version") String version);

  /**
   * A GET on this path returns a list of RPolicyEntity for a play, while policy below POSTs a
   * PUsercpEntity to it and returns the raw string.
   */
  @GET("api/play/usercp/policy")
  Call<Result<List<RPolicyEntity>>> getPpolicy(@Query("play_id") int play_id);

  @GET("api/user/gift_gold_record")
  Call<Result<List<RSAccount>>> getGiftGoldRecord(@Query("type") int type);


  /**
   * A POST to api/play/{play_id}/copy returns an REdit, while getGenPaiList reads the same path
   * with GET, sorted by order and paged.
   */
  @POST("api/play/{play_id}/copy")
  Call<Result<REdit>> playGp(@Path("play_id") int play_id);

  @POST("api/play/usercp/policy")
  Call<String> policy(@Body PUsercpEntity param);

  /**
   * The turn argument is sent as the play_plot_id field.
   */
  @FormUrlEncoded
  @POST("api/play/plot_game")
  Call<GameResult> plotGame(@Field("play_id") int play_id,@Field("play_plot_id") int turn);

  @GET("/api/play/horizontal")
  Call<Result<List<PlayEntity>>> getHorizontalPlayEntity(@Query("horizontal_num") int horizontal_num);

  @GET("/api/play/{play_id}/copy")
  Call<Result<List<PlayEntity>>> getGenPaiList(@Path("play_id") int play_id,@Query("order") int order,@Query("page") int page);

  @GET("/api/user/ext")
  Call<Result<RecordSettingResult>> getRecordSetting();

  /**
   * All six settings are sent together in one form post; flags such as is_allow_message and
   * is_allow_copy are ints.
   */
  @FormUrlEncoded
  @POST("/api/user/ext/record")
  Call<Result<String>> saveSetting(@Field("conclusion_type") int conclusion_type,
                                   @Field("conclusion") String conclusion,
                                   @Field("is_allow_message") int is_allow_message,
                                   @Field("is_allow_copy") int is_allow_copy,
                                   @Field("copy_expense_gift_gold_count") int copy_expense_gift_gold_count,
                                   @Field("play_is_fee") int play_is_fee);

  /**
   * Retrofit URL-encodes the keyword, so spaces and non-ASCII text can be passed as typed.
   */
  @GET("/api/play/search")
  Call<Result<List<PlayEntity>>> searchPlayEntity(@Query("keyword") String keyword);

  @GET("api/play/{play_id}/examine_statistics")
  Call<Result<List<ReportEntity>>> getReport(@Path("play_id") int play_id);

  /**
   * All three filters are always sent, since a primitive int Query value can never be null.
   */
  @GET("/api/play/comment")
  Call<Result<List<PCommentEntity>>> getComments(@Query("comment_type") int comment_type,@Query("pid") int pid,@Query("comment_status") int comment_status);
}
