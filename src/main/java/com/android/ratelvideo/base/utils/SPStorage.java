/*
 * Static accessors that save app settings and session data as JSON strings in shared preferences,
 * through SharedPreferencesTools bound to the application context. Each setter serialises its
 * value and passes a single-entry map keyed by one of the constants below. Each getter reads the
 * raw string back under the same key and deserialises it. Boolean flags fall back to a default
 * when nothing is stored: notices, vibration and audio default to true, while login, the id-card
 * flag and the unread-protocol flag default to false. The token and user-name helpers come from
 * the stored login result, and the avatar helper from the stored profile.
 */
package com.android.ratelvideo.base.utils;

import com.android.ratelvideo.http.entity.CQVideoEntity;
import com.android.ratelvideo.http.entity.LoginResult;
import com.android.ratelvideo.http.entity.PlayEntity;
import com.android.ratelvideo.mine.entity.UserInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SPStorage {

    /**
     * These strings are the stored preference keys; renaming one leaves values saved under the old
     * key unreachable.
     */
    public static final String ACCESS_TOKEN = "TOKEN";
    public static final String PLAYENTITYYQQ ="playEntityYQQ";
    public static final String PLAYENTITYCYC ="playEntityCYC";
    /**
     * USER holds the UserInfo profile from setUserInfo, while USER_INFO, two lines below, holds
     * the LoginResult from setLoginUser.
     */
    public static final String USER = "user";
    public static final String LOGIN = "isLogin";
    public static final String USER_INFO = "userinfo";
    public static final String ID_CARD_DISENABLE = "id_card_disenable";
    public static final String HAS_NOTICE = "hasNotice";
    public static final String HAS_VIBRATOR = "hasVibrator";
    public static final String HAS_AUDIO="hasAudio";
    public static final String PLAYENTITYYQQPARAM = "playEntityYQQPARAM";
    public static final String UN_READ_PROTOCOL = "un_read_protocol";


    /**
     * 设置是否开启振动提示
     */
    public static void setVibrator(boolean hasVibrator){
        Map<String, String> map = new HashMap<>();
        // The boolean is stored as its JSON text, which getVibrator turns back into a Boolean with
        // GsonTools.jsonToBean; the setter and the getter must keep using the same key.
        map.put(SPStorage.HAS_VIBRATOR, GsonTools.objectToJson(hasVibrator));
        SharedPreferencesTools.getSPInstance(
                ResourcesManager.getAppContext()).setSharedPreferences(map);
    }

    /**
     * 设置是否开启声音提示
     */
    public static void setAudio(boolean hasAudio){
        Map<String, String> map = new HashMap<>();
        map.put(SPStorage.HAS_AUDIO, GsonTools.objectToJson(hasAudio));
        SharedPreferencesTools.getSPInstance(
                ResourcesManager.getAppContext()).setSharedPreferences(map);
    }

    /**
     * 设置是否显示公告
     */
    public static void setNotice(boolean hasNotice){
        Map<String, String> map = new HashMap<>();
        map.put(SPStorage.HAS_NOTICE, GsonTools.objectToJson(hasNotice));
        SharedPreferencesTools.getSPInstance(
                ResourcesManager.getAppContext()).setSharedPreferences(map);
    }

    /**
     * 是否开启振动提示
     *
     * @return true：开启，false：关闭
     */
    public static boolean getVibrator() {
        // The stored value is cast to String, which holds because every setter in this class
        // stores strings.
        String enable = (String) SharedPreferencesTools.getSPInstance(
                ResourcesManager.getAppContext()).getSharedPreferences().get(HAS_VIBRATOR);
        // When StringUtil.IsNull reports nothing stored, the result is true, so vibration stays on
        // until setVibrator(false) has been saved; getAudio and getNotice use the same default.
        return StringUtil.IsNull(enable) ? true : GsonTools.jsonToBean(enable,Boolean.class);
    }

    /**
     * 是否开启声音提示
     *
     * @return true：开启，false：关闭
     */
    public static boolean getAudio() {
        String enable = (String) SharedPreferencesTools.getSPInstance(
                ResourcesManager.getAppContext()).getSharedPreferences().get(HAS_AUDIO);
        return StringUtil.IsNull(enable) ? true : GsonTools.jsonToBean(enable,Boolean.class);
    }

    /**
     * 是否显示公告
     *
     * @return true：显示，false：不显示
     */
    public static boolean getNotice() {
        String enable = (String) SharedPreferencesTools.getSPInstance(
                ResourcesManager.getAppContext()).getSharedPreferences().get(HAS_NOTICE);
        return StringUtil.IsNull(enable) ? true : GsonTools.jsonToBean(enable,Boolean.class);
    }

    /**
     * 设置登录用户的Token信息
     */
    public static void setLoginUser(LoginResult userInfo) {
        Map<String, String> map = new HashMap<String, String>();
        // Saved under USER_INFO; getLoginUser reads it back, and getToken, getTokenType and
        // getUserName take their values from it.
        map.put(SPStorage.USER_INFO, GsonTools.objectToJson(userInfo));

        SharedPreferencesTools.getSPInstance(ResourcesManager.getAppContext())
                .setSharedPreferences(map);
    }

    /**
     * 设置 用户的个人信息
     */
    public static void setUserInfo(UserInfo userInfo) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(SPStorage.USER, GsonTools.objectToJson(userInfo));

        SharedPreferencesTools.getSPInstance(ResourcesManager.getAppContext())
                .setSharedPreferences(map);
    }

    /**
     * 保存解析记录
     */
    public static void setPlayEntityYQQ(PlayEntity playEntityYQQ) {
        Map<String, String> map = new HashMap<String, String>();
        Gson gson = new Gson();
        // Uses a plain Gson instance instead of GsonTools, matching the new Gson().fromJson read
        // in getPlayEntityYQQ.
        String playEntityStr = gson.toJson(playEntityYQQ);
        map.put(SPStorage.PLAYENTITYYQQ, playEntityStr);
        SharedPreferencesTools.getSPInstance(ResourcesManager.getAppContext())
                .setSharedPreferences(map);
    }


    /**
     * 保存解析接口参数
     */
    public static void setPlayEntityYQQParam(List<CQVideoEntity> cqVideoEntities) {
        Map<String, String> map = new HashMap<String, String>();
        Gson gson = new Gson();
        // The whole list is written as one JSON array string under a single key.
        String playEntityStr = gson.toJson(cqVideoEntities);
        map.put(SPStorage.PLAYENTITYYQQPARAM, playEntityStr);
        SharedPreferencesTools.getSPInstance(ResourcesManager.getAppContext())
                .setSharedPreferences(map);
    }

    /**
     * 获取解析接口参数
     */
    public static List<CQVideoEntity> getPlayEntityYQQParam() {
        String yqq = (String) SharedPreferencesTools.getSPInstance(ResourcesManager.getAppContext())
                .getSharedPreferences().get(PLAYENTITYYQQPARAM);
        // A TypeToken is needed because List<CQVideoEntity>.class cannot be written, and without
        // the element type Gson could not build CQVideoEntity items. An empty store yields null,
        // not an empty list.
        return StringUtil.IsNull(yqq) ? null : new Gson().fromJson(yqq, new TypeToken<List<CQVideoEntity>>() {}.getType());
    }

    /**
     * 获取解析记录
     */
    public static PlayEntity getPlayEntityYQQ() {
        String yqq = (String) SharedPreferencesTools.getSPInstance(ResourcesManager.getAppContext())
                .getSharedPreferences().get(PLAYENTITYYQQ);
        // Returns null when nothing is stored under PLAYENTITYYQQ; getPlayEntityCYC behaves the
        // same way for its own key.
        return StringUtil.IsNull(yqq) ? null : new Gson().fromJson(yqq,PlayEntity.class);
    }

    /**
     * 保存解析记录
     */
    public static void setPlayEntityCYC(PlayEntity playEntityCYC) {
        Map<String, String> map = new HashMap<String, String>();
        String playEntityStr = new Gson().toJson(playEntityCYC);
        map.put(SPStorage.PLAYENTITYCYC, playEntityStr);
        SharedPreferencesTools.getSPInstance(ResourcesManager.getAppContext())
                .setSharedPreferences(map);
    }

    /**
     * 获取解析记录
     */
    public static PlayEntity getPlayEntityCYC() {
        String yqq = (String) SharedPreferencesTools.getSPInstance(ResourcesManager.getAppContext())
                .getSharedPreferences().get(PLAYENTITYCYC);
        return StringUtil.IsNull(yqq) ? null : new Gson().fromJson(yqq, PlayEntity.class);
    }

    /**
     * 获取个人信息
     *
     * @return userinfo
     */
    public static UserInfo getUserInfo() {
        String apiUrls = (String) SharedPreferencesTools.getSPInstance(ResourcesManager.getAppContext())
                .getSharedPreferences().get(USER);
        // Unlike the flag getters, this has no StringUtil.IsNull check, so a missing value goes
        // straight to GsonTools.jsonToBean and the result is whatever that returns; getUserAvatar
        // treats null as no profile.
        return GsonTools.jsonToBean(apiUrls, UserInfo.class);
    }

    /**
     * 获取登录用户信息
     *
     * @return userinfo
     */
    public static LoginResult getLoginUser() {
        String apiUrls = (String) SharedPreferencesTools.getSPInstance(ResourcesManager.getAppContext())
                .getSharedPreferences().get(USER_INFO);
        // Same direct parse as getUserInfo; getToken, getTokenType and getUserName turn a null
        // result into an empty string.
        return GsonTools.jsonToBean(apiUrls, LoginResult.class);
    }

    /**
     * 设置是否已登录
     */
    public static void setLogin(boolean login) {
        Map<String, String> map = new HashMap<String, String>();
        // This flag is stored apart from the LoginResult, so isLogin reflects only the last
        // setLogin call, not whether setLoginUser has saved anything.
        map.put(LOGIN, GsonTools.objectToJson(login));
        SharedPreferencesTools.getSPInstance(
                ResourcesManager.getAppContext()).setSharedPreferences(map);
    }

    /**
     * 是否已登录
     *
     * @return true：已登录,false：未登录
     */
    public static boolean isLogin() {
        String login = (String) SharedPreferencesTools.getSPInstance(
                ResourcesManager.getAppContext()).getSharedPreferences().get(LOGIN);
        // Defaults to false when the key was never written.
        return StringUtil.IsNull(login) ? false : GsonTools.jsonToBean(login,
                Boolean.class);
    }

    /**
     * Stores the id-card flag under ID_CARD_DISENABLE; isDisenableIdCard reads it back with a
     * default of false.
     */
    public static void setIdCardDisenable(boolean enable) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(ID_CARD_DISENABLE, GsonTools.objectToJson(enable));
        SharedPreferencesTools.getSPInstance(
                ResourcesManager.getAppContext()).setSharedPreferences(map);
    }

    public static boolean isDisenableIdCard() {
        String login = (String) SharedPreferencesTools.getSPInstance(
                ResourcesManager.getAppContext()).getSharedPreferences().get(ID_CARD_DISENABLE);
        return StringUtil.IsNull(login) ? false : GsonTools.jsonToBean(login,
                Boolean.class);
    }

    /**
     * Stores the unread-protocol flag; isUnReadProtocol returns false until true has been saved
     * here.
     */
    public static void setUnReadProtocol(boolean enable) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(UN_READ_PROTOCOL, GsonTools.objectToJson(enable));
        SharedPreferencesTools.getSPInstance(
                ResourcesManager.getAppContext()).setSharedPreferences(map);
    }

    public static boolean isUnReadProtocol() {
        String login = (String) SharedPreferencesTools.getSPInstance(
                ResourcesManager.getAppContext()).getSharedPreferences().get(UN_READ_PROTOCOL);
        return StringUtil.IsNull(login) ? false : GsonTools.jsonToBean(login,
                Boolean.class);
    }

    public static String getToken() {
        LoginResult userInfo = getLoginUser();
        // Returns an empty string, not null, when no LoginResult can be read.
        return userInfo == null ? "" : userInfo.getAccess_token();
    }

    public static String getTokenType() {
        LoginResult userInfo = getLoginUser();
        return userInfo == null ? "" : userInfo.getToken_type();
    }

    public static String getUserName() {
        LoginResult userInfo = getLoginUser();
        return userInfo == null ? "" : userInfo.getName();
    }

    public static String getUserAvatar() {
        UserInfo userInfo = getUserInfo();
        // The avatar comes from the UserInfo profile under USER, not from the LoginResult used by
        // the three helpers above.
        return userInfo == null ? "" : userInfo.getAvatar();
    }

}
