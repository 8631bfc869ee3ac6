/*
 * Presentation model behind a profile editing screen, bound through RoboBinding. The constructor
 * loads the stored UserInfo into plain fields. Bound getters and setters let the layout read and
 * edit those fields, and click handlers forward to UserInfoView. save() checks the fields, derives
 * a zodiac sign from the birthday and hands a new UserInfo to the view.
 */
package com.android.ratelvideo.mine.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.common.utils.StringUtil;
import com.android.ratelvideo.base.utils.ResourcesManager;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.base.utils.ToastUtils;
import com.android.ratelvideo.base.utils.ValidateUtils;
import com.android.ratelvideo.mine.entity.UserInfo;
import com.android.ratelvideo.mine.view.UserInfoView;

import la.niub.util.utils.TimeUtils;

import org.robobinding.presentationmodel.AbstractPresentationModel;

public class UserInfoModel extends AbstractPresentationModel  {

    public UserInfoView view;

    /**
     * Holds the last loaded or last built UserInfo. getAvatar reads it, and save replaces it with
     * the object passed to the view.
     */
    private UserInfo info;
    private String idCard;
    private String name ;
    /**
     * getSex shows 0 as one label and any other value as the other; the field stays 0 when nothing
     * is stored.
     */
    private int sex = 0;
    private String birthdayTime;
    private String signature;
    private String address;

    public UserInfoModel(Context context, UserInfoView view){
        this.view = view;
        getUserInfo();
    }

    public void getUserInfo(){
        // When nothing is stored, the fields keep their current values, so save stops at its first
        // empty check.
        info = SPStorage.getUserInfo();
        if (info != null){
            idCard = info.getUser_id();
            name = info.getName();
            sex = info.getSex();
            // The birthday is kept as a yyyy-MM-dd string because save splits that exact layout on
            // dashes to get the month and day.
            birthdayTime = TimeUtils.getDateTime(Long.valueOf(info.getBirthday_time()),"yyyy-MM-dd");
            signature = info.getSignature();
            address = info.getAddress();
        }
    }

    public String getTitle(){
        return "个人资料";
    }

    public void onBack(){
        view.onBack();
    }

    /**
     * Checks run in a fixed order, and the first one that fails shows a toast and returns; only a
     * form that passes every check reaches view.save.
     */
    public void save(){
        if (StringUtil.isEmpty(idCard)){
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请输入ID");
        }else if (!ValidateUtils.UserName(idCard)){
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "ID只允许包含字母、数字、下划线");
        }else if (StringUtil.isEmpty(name)){
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请输入昵称");
        }else if (StringUtil.isEmpty(birthdayTime)){
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请选择生日");
        }else if (StringUtil.isEmpty(address)){
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请输入地址");
        }else if (StringUtil.isEmpty(signature)){
            ToastUtils.shortToast(ResourcesManager.getAppContext(), "请输入签名");
        }else {
            String astro = "";
            // Example: "1995-03-25" splits into three parts, giving month 3 and day 25. astro
            // stays empty when the string has no dash or fewer than three parts.
            if (birthdayTime.contains("-")){
                    if (birthdayTime.split("-").length>=3)
                        astro = getAstro(Integer.valueOf(birthdayTime.split("-")[1]), Integer.valueOf(birthdayTime.split("-")[2]));
            }
            info = new UserInfo(idCard,name,sex,TimeUtils.parseDate(birthdayTime).getTime(),signature,address,astro);
            view.save(info);
        }
    }

    /**
     * Each DayArr entry is the day of that month on which the next sign begins, so earlier days
     * get astro[month-1] and later ones get astro[month]. Example: month 3, day 25 is not below
     * DayArr[2]=21, so astro[3] is returned. Month 12, day 25 returns astro[12], which repeats
     * astro[0], so late December wraps round. month must be 1 to 12.
     */
    public static String getAstro(int month, int day) {
        String[] astro = new String[]{"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
                "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int[] DayArr = new int[]{20, 19, 21, 20, 21, 22, 23, 23, 23, 23, 22, 22};
        return day < DayArr[month - 1] ? astro[month - 1] : astro[month];
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex == 0?"男":"女";
    }

    /**
     * Only setSex and setBirthdayTime fire property changes, so the bound view refreshes on these
     * two. The other setters only store the value.
     */
    public void setSex(int sex) {
        this.sex = sex;
        firePropertyChange("sex");
    }

    public String getBirthdayTime() {
        return birthdayTime;
    }

    public void setBirthdayTime(String birthdayTime) {
        this.birthdayTime = birthdayTime;
        firePropertyChange("birthdayTime");
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }


    public void onClickTime(){
        view.onClickTime();
    }

    public void onClickSex(){
        // Passes the current sex so the view's chooser can start from it.
        view.onClickSex(sex);
    }

    public void onClickAvatar() {
        view.onClickAvatar();
    }

    public String getAvatar(){
        return info == null?"":info.getAvatar();
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public boolean getIdCardEnable(){
        // Reads the stored flag that setIdCardDisenable sets.
        return !SPStorage.isDisenableIdCard();
    }

    public void setIdCardDisenable(){
        // Compares the phone from freshly stored user info, not from info, with the ID now being
        // edited.
        UserInfo userInfo = SPStorage.getUserInfo();
        if (!TextUtils.equals(userInfo.getPhone(),idCard))//id不等于账号时可以修改，修改过一次后置为不可修改
        SPStorage.setIdCardDisenable(true);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
