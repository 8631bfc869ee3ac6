package com.android.ratelvideo.api;

import com.android.ratelvideo.api.okhttp.ApiRequest;
import com.android.ratelvideo.api.okhttp.callback.ModelCallback;
import com.android.ratelvideo.base.utils.BuildGetRequest;
import com.android.ratelvideo.base.utils.GsonTools;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ApiUtils {

    /**
     * 发送网络get请求
     *
     * @param apiUrls    地址参数
     * @param param      请求的实体类
     * @param myCallback 回调接口
     */

    public static <T> Call sendGetRequest(ApiUrls apiUrls, T param, ModelCallback myCallback) {
        String paramJSon = GsonTools.objectToJson(param);   //将输入的实体类转成String
        Map<String, String> map = GsonTools.jsonToMap(paramJSon);
        String urlInfo = new BuildGetRequest.Builder(apiUrls.getUrl()).addMap(map).build();
        return ApiRequest.sendGetRequest(urlInfo, myCallback);
    }

    /**
     * 发送网络get请求
     *
     * @param baseUrl    baseUrl
     * @param param      请求的实体类
     * @param myCallback 回调接口
     */
    public static <T> void sendGetRequest(String baseUrl, T param, ModelCallback myCallback) {
        String paramJSon = GsonTools.objectToJson(param);   //将输入的实体类转成String
        Map<String, String> map = GsonTools.jsonToMap(paramJSon);
        String urlInfo = new BuildGetRequest.Builder(baseUrl).addMap(map).build();
        ApiRequest.sendGetRequest(urlInfo, myCallback);
    }

    /**
     * 发送网络post请求
     *
     * @param apiUrls    地址参数
     * @param param      请求的实体类
     * @param myCallback 回调接口
     */
    public static <T> void sendPostRequest(ApiUrls apiUrls, T param, ModelCallback myCallback) {
        ApiRequest.sendPostRequest(apiUrls.getUrl(), param, myCallback);
    }

    /**
     * 发送网络post请求
     *
     * @param apiUrls    地址参数
     * @param param      请求的实体类
     * @param myCallback 回调接口
     */
    public static <T> void sendPostRequest(String apiUrls, T param, ModelCallback myCallback) {
        ApiRequest.sendPostRequest(apiUrls, param, myCallback);
    }

    /**
     * post提交内容和文件(多文件时，数组下标要对应[如filePaths[i]对应fileKeys[i]])
     *
     * @param param
     * @param filePaths
     * @param fileKeys
     * @param myCallback
     */
    public static <T> void sendPostFileRequest(ApiUrls urls, T param, List<String> filePaths, List<String> fileKeys, ModelCallback myCallback) {
        String parmJSon = GsonTools.objectToJson(param);
        ApiRequest.postFile(urls.getUrl(), parmJSon, filePaths, fileKeys, myCallback);
    }

}
