/*
 * Uploads a local video with a generated thumbnail to the Alibaba VOD short-video service, then
 * registers the resulting video id with the app's backend. The chain is uploadFile,
 * getVodUploadInfo, getVideoThumbnail, startUplodFile, and finally comitVideo from the upload
 * client's success callback. Upload and commit callbacks never touch the UI directly; they post
 * numbered messages to the handler, which updates the progress dialog, shows toasts or starts
 * recovery. Recovery covers two cases: checkToken renews expired STS credentials on the live
 * client, and refreshTokenAndupload renews the login token and commits once more. The credential
 * fields, progress, path, commitRetried and the client instance are shared across these steps.
 */
package com.android.ratelvideo.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.auth.AliyunVodAuth;
import com.alibaba.sdk.android.vod.upload.common.utils.StringUtil;
import com.alibaba.sdk.android.vod.upload.exception.VODClientException;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.aliyun.auth.common.AliyunVodUploadType;
import com.aliyun.auth.model.CreateImageForm;
import com.aliyun.auth.model.CreateVideoForm;
import com.aliyun.vod.common.httpfinal.QupaiHttpFinal;
import com.android.ratelvideo.base.activity.BaseActivity;
import com.android.ratelvideo.base.utils.FileUtils;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.http.Api;
import com.android.ratelvideo.http.entity.AliSTSEntiity;
import com.android.ratelvideo.http.entity.CredentialsEntity;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.http.entity.RTokenInfo;
import com.android.ratelvideo.http.entity.Result;
import com.android.ratelvideo.http.entity.VideoEntity;

import java.io.File;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadBaseActivity extends BaseActivity {

	private VODSVideoUploadClient vodsVideoUploadClient;
	
	/**
	 * Percentage from 0 to 100, written by onUploadProgress just before it sends what 0, and read
	 * by the handler when it builds the dialog title.
	 */
	private int progress;
	/* 提交被拒后已刷新过一次登录信息 */
	private boolean commitRetried;
	private String requestID = null;
	/**
	 * These four STS values are filled from Api.getsCredentials() in getVodUploadInfo and can be
	 * overwritten by AliyunAuthCallback or checkToken; startUplodFile requires all four to be
	 * non-empty.
	 */
	String accessKeyId;
	String accessKeySecret;
	String securityToken;
	String expiration;
	private AliyunVodAuth aliyunVodAuth;
	private Context context;
	private OkHttpClient client;
	/**
	 * Set by uploadFile and read back by getVodUploadInfo, which takes no path argument.
	 */
	private String path;
	/* 日志tag */
	private static final String TAG = "UploadBaseActivity";
	
	/**
	 * Dispatches by msg.what: 0 progress, 1 recorded video committed, 2 other video committed, 3
	 * video already uploaded, 4 STS token expired, 5 retrying, 6
	 * retry resumed, 7 failure, 8 commit refused by the server. Every what except 0 hides the
	 * progress dialog first.
	 */
	Handler handler = new Handler(){

		// The no-argument Handler binds to the looper of the thread that built the activity, so
		// these branches run there even when the upload or Retrofit callbacks posted from
		// elsewhere.
		public void handleMessage(android.os.Message msg) {
			
			if(msg.what==0) {
				setProgerssDialogTitle("进度："+String.valueOf(progress)+"%");
			}else if(msg.what == 1) {
				setProgerssDialogVis(false);
				// msg.obj is the committed VideoEntity, whose video_image comitVideo has already
				// set to the uploaded image URL.
				onUploadSuccess((VideoEntity)msg.obj);

			}else if(msg.what == 2) {
				setProgerssDialogVis(false);
				Toast.makeText(context, "视频上传完成！", Toast.LENGTH_SHORT).show();
			}else if(msg.what == 3) {
				setProgerssDialogVis(false);
				Toast.makeText(context, "视频已经上传过了！", Toast.LENGTH_SHORT).show();
			}else if(msg.what == 4) {
				setProgerssDialogVis(false);
				checkToken();
			}else if(msg.what == 5) {
				setProgerssDialogVis(false);
				Toast.makeText(context, "正在重试请稍后！", Toast.LENGTH_SHORT).show();
			}else if(msg.what == 6) {
				setProgerssDialogVis(false);
				Toast.makeText(context, "重新上传成功！", Toast.LENGTH_SHORT).show();
			}else if(msg.what == 7) {
				setProgerssDialogVis(false);
				Toast.makeText(context, "视频上传失败！", Toast.LENGTH_SHORT).show();
			}else if (msg.what ==8){
				setProgerssDialogVis(false);
				// Only comitVideo sends what 8, and it always attaches a PCommitVideo, so this
				// cast matches the sender.
				PCommitVideo pCommitVideo = (PCommitVideo)msg.obj;
				refreshTokenAndupload(pCommitVideo);
			}
		};
	}; 
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context =this;
		QupaiHttpFinal.getInstance().initOkHttpFinal();
         // 设置HTTPS校验策略
         client = new OkHttpClient.Builder()
                 .hostnameVerifier(new HostnameVerifier() {
                     @Override
                     public boolean verify(String hostname, SSLSession session) {
                         // 只接受该主机名
                         return "demo-vod.cn-shanghai.aliyuncs.com".equals(hostname);
                     }
                 })
                 .build();
         aliyunVodAuth = new AliyunVodAuth(new AliyunAuthCallback());

         // 上传工具类VODSVideoUploadClient需要初始化
         vodsVideoUploadClient = new VODSVideoUploadClientImpl(context);
         vodsVideoUploadClient.init();
	}
	public  UploadBaseActivity() {
		
	}
	@Override
	public void onResume() {
		super.onResume();
    	if(vodsVideoUploadClient != null){
    		vodsVideoUploadClient.resume();
    	}
	}

	@Override
	public void onPause() {
		super.onPause();
    	if(vodsVideoUploadClient != null){
    		vodsVideoUploadClient.pause();
    	}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(vodsVideoUploadClient != null){
			vodsVideoUploadClient.release();
		}
	}
	
	/**
	 * Resumes the current client, copies the credentials Api holds into the fields, then continues
	 * with the stored path. Any exception thrown along this chain reaches uploadFile and becomes a
	 * failure message.
	 */
	public void getVodUploadInfo(boolean isRecord) throws Exception {
    	if(vodsVideoUploadClient != null){
    		vodsVideoUploadClient.resume();
    	}

    	accessKeyId = Api.getsCredentials().getAccessKeyId();
		accessKeySecret =Api.getsCredentials().getAccessKeySecret();
		securityToken = Api.getsCredentials().getSecurityToken();
		expiration =  Api.getsCredentials().getExpiration();

		getVideoThumbnail(path,isRecord);
	}

	/**
	 * Only accessKeyId is checked here; startUplodFile checks the secret, token and expiration
	 * later.
	 */
	public boolean isPassAuth() {
		boolean isPassAuth = false;
		if(accessKeyId == null || TextUtils.isEmpty(accessKeyId)){
			isPassAuth =  false;
		}else{
			isPassAuth =  true;
		}
	    return isPassAuth;
	}

	
	class AliyunAuthCallback implements AliyunVodAuth.VodAuthCallBack {

		@Override
		public void onCreateUploadVideoed(CreateVideoForm createVideoForm, String requestId) {
			try {
				// The upload auth is Base64-encoded JSON. optString returns an empty string for a
				// missing key, so an absent value later fails the emptiness checks instead of
				// throwing. Malformed JSON is rethrown as a VODClientException.
				byte[] addressJsonBytes = Base64.decode(createVideoForm.getUploadAuth(), Base64.DEFAULT);
				String addressJsonString = new String(addressJsonBytes);
				JSONObject addressKey = new JSONObject(addressJsonString);
				accessKeyId = addressKey.optString("AccessKeyId");
				accessKeySecret = addressKey.optString("AccessKeySecret");
				securityToken = addressKey.optString("SecurityToken");
				expiration = addressKey.optString("Expiration");
			} catch (JSONException e) {
				throw new VODClientException("MissingArgument",
						"The specified parameter \"uploadAuth\" format is error");
			}
		}
		@Override
		public void onCreateUploadImaged(CreateImageForm createImageForm) {
		}
		@Override
		public void onSTSExpired(AliyunVodUploadType aliyunVodUploadType, String requestId) {
		}
		@Override
		public void onError(String code, String message) {
			// The other callbacks in this class do nothing; errors are only logged.
			android.util.Log.d("GetSTS", "Code" + code + "message" + message);
		}

	}
     
    /**
     * The path is kept in a field because getVodUploadInfo reads it from there. Exceptions are
     * printed and reported as a failed upload.
     */
    public  void uploadFile(String path,boolean isRecord) {
    	setProgerssDialogVis(true);
    	this.path  = path;
    	try {
			getVodUploadInfo(isRecord);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(7);
		}
    }
    
    
    /**
     * The upload starts only when credentials are present and the thumbnail was saved to a
     * non-empty path. Otherwise the upload is reported as failed.
     */
    public void getVideoThumbnail(String path,boolean isRecord) {

		boolean isPassAuth = isPassAuth();
		if(isPassAuth){
			// MINI_KIND requests the smaller thumbnail size. FileUtils writes the bitmap to
			// storage and must return a non-empty path for the upload to go ahead.
			Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
			String imgPath = FileUtils.saveBitmapToSDCard(context,
					thumbnail);
			if (!StringUtil.isEmpty(imgPath)) {
				startUplodFile(path, imgPath,isRecord);
			} else {
				handler.sendEmptyMessage(7);
			}
		} else {
			handler.sendEmptyMessage(7);
		}
	}
	
	/**
	 * Both guards below show their own toast and hide the dialog directly, without sending a
	 * handler message, so they never reach the what 7 toast.
	 */
	public  void startUplodFile(String path, String imgPath,boolean isRecord) {
		if (StringUtil.isEmpty(accessKeyId) || StringUtil.isEmpty(accessKeySecret)
				|| StringUtil.isEmpty(securityToken) || StringUtil.isEmpty(expiration)) {
			Toast.makeText(context, "文件上传初始化失败", Toast.LENGTH_LONG).show();
			setProgerssDialogVis(false);
			return;
		}
		if (StringUtil.isEmpty(path) || StringUtil.isEmpty(imgPath)) {
			Toast.makeText(context, "文件不存在", Toast.LENGTH_LONG).show();
			setProgerssDialogVis(false);
			return;
		}
		// Up to two retries, with connection and socket timeouts of 60 * 1000 = 60,000 ms each.
		VodHttpClientConfig vodHttpClientConfig = new  VodHttpClientConfig.Builder()
				.setMaxRetryCount(2)
				.setConnectionTimeout(60*1000)
				.setSocketTimeout(60*1000)
				.build();
		
		SvideoInfo svideoInfo = new SvideoInfo();
		// The title is the file's last path segment, for example "/sdcard/Movies/clip.mp4" gives
		// "clip.mp4". The description is empty.
		svideoInfo.setTitle(new File(path).getName());
		svideoInfo.setDesc("");
		VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()
				.setVideoPath(path)
				.setImagePath(imgPath)
				.setAccessKeyId(Api.getsCredentials().getAccessKeyId())
				.setAccessKeySecret(Api.getsCredentials().getAccessKeySecret())
				.setSecurityToken(Api.getsCredentials().getSecurityToken())
				.setExpriedTime(Api.getsCredentials().getExpiration()).setIsTranscode(true)
				.setSvideoInfo(svideoInfo)
				.setVodHttpClientConfig(vodHttpClientConfig)
				.build();

		// Each upload builds and initialises a fresh client, releasing and replacing the previous one.
		// onResume, onPause, onDestroy and checkToken then act on this latest instance.
		if (vodsVideoUploadClient != null) {
			vodsVideoUploadClient.release();
		}
		vodsVideoUploadClient = new VODSVideoUploadClientImpl(context);
		vodsVideoUploadClient.init();
		vodsVideoUploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {
			@Override
			public void onUploadSucceed(String videoId, String imageUrl) {
				Log.e(TAG, "onUploadSucceed" + "videoId:" + videoId + "imageUrl" + imageUrl);

				try {
					// The commit waits five seconds on whatever thread delivers this callback; an
					// interrupt only cuts the wait short.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				 commitRetried = false;
				 comitVideo(videoId,isRecord,imageUrl);
			}

			@Override
			public void onUploadFailed(String code, String message) {
				Log.e(TAG, "onUploadFailed" + "code" + code + "message" + message);
				Message msg = handler.obtainMessage();
				// Every failure code, "Http.Abnormal" included, maps to the generic failure (7).
				msg.what=7;
				handler.sendMessage(msg);
			}

			@Override
			public void onUploadProgress(long uploadedSize, long totalSize) {
				// The multiplication happens before the division in long arithmetic. For example,
				// 3,500,000 of 10,000,000 bytes gives 350,000,000 / 10,000,000 = 35.
				Log.e(TAG, "onUploadProgress" + (uploadedSize * 100 / totalSize));
				progress = (int) (uploadedSize * 100 / totalSize);
				handler.sendEmptyMessage(0);
			}

			@Override
			public void onSTSTokenExpried() {
				// Sends what 4, and the handler then runs checkToken, which feeds new credentials
				// to this client.
				Log.e(TAG, "onSTSTokenExpried");
				Message msg = handler.obtainMessage();
				msg.what = 4;
				handler.sendMessage(msg);
			}

			@Override
			public void onUploadRetry(String code, String message) {
				// Sends what 5 and what 6 for a retry starting and resuming; both only hide the
				// dialog and show a toast, since the client retries on its own.
				Log.e(TAG, "onUploadRetry" + "code" + code + "message" + message);
				Message msg = handler.obtainMessage();
				msg.what = 5;
				handler.sendMessage(msg);
			}

			@Override
			public void onUploadRetryResume() {
				Log.e(TAG, "onUploadRetryResume");
				Message msg = handler.obtainMessage();
				msg.what = 6;
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * Sends the video id to the backend and turns each outcome into a handler message. An accepted
	 * commit gives 1 with the entity when isRecord is true, or 2 without it. A refused code gives
	 * 8, or 7 if a retry already happened. Null data, an HTTP error or a network failure gives 7.
	 * img is the uploaded image URL, stored on the entity and carried into any retry.
	 */
	public void  comitVideo(String videoId, final boolean isRecord, final String img) {
		Api.getMiHuanService(context).commitVideo(videoId).enqueue(new Callback<Result<VideoEntity>>() {
			@Override
			public void onResponse(Call<Result<VideoEntity>> call, Response<Result<VideoEntity>> response) {

				if (response != null && response.isSuccessful()) {
					Result<VideoEntity> result = response.body();
					VideoEntity videoEntity = result.getData();
					// Null data is reported as a failure before the body's code is even examined.
					if (videoEntity==null){
						Message msg = handler.obtainMessage();
						msg.what = 7;
						handler.sendMessage(msg);
					}else {
						videoEntity.setVideo_image(img);
						// The body's own code must be "200"; HTTP success alone is not enough. Any
						// other code takes what 8, which refreshes the login token and commits
						// again once; a second refusal is a failure (7).
						if ("200".equals(result.getCode())){
							if (result!=null&&result.getData()!=null){
								if (isRecord){
									Message msg = handler.obtainMessage();
									msg.what = 1;
									msg.obj = videoEntity;
									handler.sendMessage(msg);
								}else {
									Message msg = handler.obtainMessage();
									msg.what = 2;
									handler.sendMessage(msg);
								}
							} else {
								Message msg = handler.obtainMessage();
								msg.what = 7;
								handler.sendMessage(msg);
							}

						}else {
							Message msg = handler.obtainMessage();
							msg.what = commitRetried ? 7 : 8;
							// The retry payload carries everything the recommit needs, because the
							// handler and refreshTokenAndupload have no other access to this
							// call's arguments.
							PCommitVideo pCommitVideo = new PCommitVideo(videoId,isRecord);
							pCommitVideo.img = img;
							msg.obj = pCommitVideo;
							handler.sendMessage(msg);
						}

					}

				} else {
					Message msg = handler.obtainMessage();
					msg.what = 7;
					handler.sendMessage(msg);
				}
			}
			@Override
			public void onFailure(Call<Result<VideoEntity>> call, Throwable t) {
				Message msg = handler.obtainMessage();
				msg.what = 7;
				handler.sendMessage(msg);
			}
		});
	}

	/**
	 * Carries the video id, the record flag and the image URL through the handler for what 8.
	 */
	class PCommitVideo{
		protected String videoId;
		protected boolean isRecord;
		protected String img;
		public PCommitVideo(String videoId,boolean isRecord) {
			this.videoId = videoId;
			this.isRecord = isRecord;
		}
	}
	/**
	 * Renews the login tokens using the stored refresh token and persists them, then sets the
	 * retry flag and commits the same video again. Every failure branch only shows a toast; the
	 * dialog was already hidden by what 8, and nothing further is sent to the handler.
	 */
	public void refreshTokenAndupload(final PCommitVideo pCommitVideo){
		final LoginResult userInfo = SPStorage.getLoginUser();
		Api.getMiHuanService(this).refreshToken(userInfo.getRefresh_token()).enqueue(new Callback<Result<RTokenInfo>>() {
			@Override
			public void onResponse(Call<Result<RTokenInfo>> call, Response<Result<RTokenInfo>> response) {
				if (response == null){
					ToastUtils.shortToast(UploadBaseActivity.this,"登录信息刷新失败，请重新登录");
					return;
				}
				Result<RTokenInfo>  tokenInfoResult = response.body();
				if (tokenInfoResult==null||!tokenInfoResult.getCode().equals("200")){
					ToastUtils.shortToast(UploadBaseActivity.this,"登录信息刷新失败，请重新登录");
					return;
				}
				RTokenInfo  rTokenInfo = tokenInfoResult.getData();
				if (rTokenInfo==null){
					ToastUtils.shortToast(UploadBaseActivity.this,"登录信息刷新失败，请重新登录");
					return;
				}
				userInfo.setAccess_token(rTokenInfo.getAccess_token());
				userInfo.setRefresh_token(rTokenInfo.getRefresh_token());
				// Api's credentials are taken from the STS values saved with the login user, which
				// the token refresh itself does not change.
				Api.setsCredentials(userInfo.getCredentials());
				SPStorage.setLoginUser(userInfo);
				// The retry passes the original image URL along.
				commitRetried = true;
				comitVideo(pCommitVideo.videoId,pCommitVideo.isRecord,pCommitVideo.img);
			}

			@Override
			public void onFailure(Call<Result<RTokenInfo>> call, Throwable t) {
				ToastUtils.shortToast(UploadBaseActivity.this,"上传失败");
			}
		});
	}
	/**
	 * Runs two calls in sequence: first it renews and persists the login tokens, then it fetches
	 * fresh STS credentials from the backend. Those credentials update the fields and the saved
	 * login user, and are handed to the upload client so the stalled upload can continue. A
	 * failure in either call ends with a log line or a toast; no handler message is sent.
	 */
	public void checkToken(){
		final LoginResult userInfo = SPStorage.getLoginUser();
		Api.getMiHuanService(this).refreshToken(userInfo.getRefresh_token()).enqueue(new Callback<Result<RTokenInfo>>() {
			@Override
			public void onResponse(Call<Result<RTokenInfo>> call, Response<Result<RTokenInfo>> response) {
				if (response == null){
					ToastUtils.shortToast(UploadBaseActivity.this,"登录信息刷新失败，请重新登录");
					return;
				}
				Result<RTokenInfo>  tokenInfoResult = response.body();
				if (tokenInfoResult==null||!tokenInfoResult.getCode().equals("200")){
					ToastUtils.shortToast(UploadBaseActivity.this,"登录信息刷新失败，请重新登录");
					return;
				}
				RTokenInfo  rTokenInfo = tokenInfoResult.getData();
				if (rTokenInfo==null){
					ToastUtils.shortToast(UploadBaseActivity.this,"登录信息刷新失败，请重新登录");
					return;
				}
				userInfo.setAccess_token(rTokenInfo.getAccess_token());
				userInfo.setRefresh_token(rTokenInfo.getRefresh_token());
				SPStorage.setLoginUser(userInfo);
				Api.getMiHuanService(UploadBaseActivity.this).getAliSTSToken().enqueue(new Callback<Result<AliSTSEntiity>>() {
					@Override
					public void onResponse(Call<Result<AliSTSEntiity>> call, Response<Result<AliSTSEntiity>> response) {
						// Needs a successful response with a body, and below that data holding a
						// credentials object; anything short of that only logs.
						if ((response != null && response.isSuccessful()) && (response != null && response.body() != null)) {
							Result<AliSTSEntiity> result = response.body();
							if ((result != null && result.getData() != null) && result.getData().getCredentials() != null) {
								CredentialsEntity credentials = result.getData().getCredentials();
								accessKeyId = credentials.getAccessKeyId();
								accessKeySecret = credentials.getAccessKeySecret();
								securityToken = credentials.getSecurityToken();
								expiration = credentials.getExpiration();
								userInfo.getCredentials().setAccessKeyId(credentials.getAccessKeyId());
								userInfo.getCredentials().setAccessKeySecret(credentials.getAccessKeySecret());
								userInfo.getCredentials().setSecurityToken(credentials.getSecurityToken());
								userInfo.getCredentials().setExpiration(credentials.getExpiration());
								SPStorage.setLoginUser(userInfo);
								// The credentials go to whichever client the field holds now,
								// normally the instance from startUplodFile that reported the
								// expiry.
								vodsVideoUploadClient.refreshSTSToken(accessKeyId, accessKeySecret, securityToken, expiration);
							} else {
								Log.d(TAG, "onSTSTokenExpried fail !");
							}
						} else {
							Log.d(TAG, "onSTSTokenExpried fail !");
						}
					}

					@Override
					public void onFailure(Call<Result<AliSTSEntiity>> call, Throwable t) {
						ToastUtils.shortToast(UploadBaseActivity.this, "上传失败");
					}
				});
			}

			@Override
			public void onFailure(Call<Result<RTokenInfo>> call, Throwable t) {
				ToastUtils.shortToast(UploadBaseActivity.this,"上传失败");
			}
		});
	}
	/**
	 * Empty hook, invoked on the handler's thread only for recorded videos (what 1) with the
	 * committed entity. Subclasses override it to act on a finished upload.
	 */
	protected void onUploadSuccess(VideoEntity vid) {


	}

}
