/*
 * Builds the Retrofit client for MiHuanService and holds the login credentials. getMiHuanService
 * makes a fresh OkHttpClient with 30-second timeouts and an interceptor. On each request, that
 * interceptor reads the token from SPStorage and sets the Authorization and other headers.
 * Credentials passed to setsCredentials take precedence; otherwise they are read from the stored
 * login user.
 */
package com.android.ratelvideo.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.http.entity.CredentialsEntity;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class Api {
  public static final String TAG = "Api";
  
  public static final  String URL              = "https://api.videoapp.example";
  private static CredentialsEntity sCredentials = null;

  public static void setsCredentials(CredentialsEntity sCredentials) {
    Api.sCredentials = sCredentials;
  }

  public static CredentialsEntity getsCredentials() {
    // Reads SPStorage on every call while sCredentials is null; the stored value is not cached
    // into the field.
    return sCredentials == null ? SPStorage.getLoginUser().getCredentials() : sCredentials;
  }

  public static MiHuanService getMiHuanService(Context ct) {
    Log.d(TAG, "getService() ");
    // The ratelvideo.api.url system property can override the base URL; the URL constant is only
    // the default.
    Retrofit.Builder retrofitBuilder = new Retrofit.Builder().baseUrl(System.getProperty("ratelvideo.api.url", URL));
    // Scalars is registered before Moshi, so String and primitive-wrapper return types such as
    // Call<String> get the raw body, and other types are parsed by Moshi.
    retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
    retrofitBuilder.addConverterFactory(MoshiConverterFactory.create());
    OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
    httpClientBuilder.connectTimeout(30, TimeUnit.SECONDS);
    httpClientBuilder.readTimeout(30, TimeUnit.SECONDS);
    httpClientBuilder.writeTimeout(30, TimeUnit.SECONDS);
    httpClientBuilder.addInterceptor(getInterceptor());
    retrofitBuilder.client(httpClientBuilder.build());
    Retrofit authRetrofit = retrofitBuilder.build();
    // Every call builds a new client and Retrofit instance; none is cached.
    return authRetrofit.create(MiHuanService.class);
  }
  
  /**
   * 获取拦截器
   */
  private static Interceptor getInterceptor() {
    return new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
  
        Request mRequest = chain.request();
        Log.d(TAG, "拦截URI[" + mRequest.method() + "]" + mRequest.url().encodedPath());
        Request.Builder mBuilder = mRequest.newBuilder();
        // 如果使用同一的HEADER去处理
        mBuilder.header("Accept-Encoding", "");
        // Token and type are read per request, so a new token saved to SPStorage applies to the
        // next call. With type "Bearer" and token "abc" the header is "Bearer abc". If either is
        // empty, no Authorization header is sent.
        String mToken = SPStorage.getToken(), mTokenType = SPStorage.getTokenType();
        if (!TextUtils.isEmpty(mTokenType) && !TextUtils.isEmpty(mToken))
          mBuilder.header("Authorization", mTokenType + " " + mToken);
        mBuilder.header("Content-Type", "application/x-www-form-urlencoded");
        mBuilder.method(mRequest.method(), mRequest.body());
        mRequest = mBuilder.build();
        Log.d(TAG, "完成拦截");
        return chain.proceed(mRequest);
      }
    };
  }
  
  
}
