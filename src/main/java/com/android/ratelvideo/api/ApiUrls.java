/*
 * Holds the server endpoint paths of the work-order API and turns each one into a full request URL
 * by putting a host in front of it. getUrl reads the system property "ratelvideo.workorder.host"
 * on every call, so setting that property redirects every constant's URL without editing the enum.
 * When the property is unset, API_HOST is used.
 */
package com.android.ratelvideo.api;

public enum ApiUrls {
    /**
     * The string in parentheses becomes apiName. ERPModelCallBack matches request URLs against
     * this login entry's path to decide whether token handling applies.
     */
    用户登录("/bsuser/login"), // 用户登录
    获取巡检列表("/insp/findList"), //获取巡检列表
    巡检详情("/insp/findDetails"), //巡检详情
    加油站列表("/station/findStationList"), //加油站列表
    用户信息("/bsuser/findUser"), //用户信息
    修改密码("/bsuser/updateUser"), //修改密码
    报修工单列表("/repa/findList"), //报修工单列表
    故障详情("/repa/findDetails"), //故障详情
    报修签到("/repa/repaSign"), //报修签到
    重新派工("/repa/reLoadRepa"), //重新派工
    提交巡检任务("/insp/updateInsp"), //提交巡检任务
    巡检签到("/insp/inspSign"),//巡检签到
    工单基本信息("/repa/findBase"),//工单基本信息
    故障描述("/device/findDescList"), //故障描述
    添加设备名称("/device/addLeader"), //添加设备名称
    设备名称列表("/device/findLeader"), //设备名称列表
    设备类型列表("/device/findList"), //设备类型列表
    厂商列表("/device/findFacList"), //厂商列表
    配件名称("/device/findDepotList"), //配件名称
    故障部位使用设备列表("/device/findPart"), //故障部位使用设备列表
    规格型号列表("/device/findPartModel"), //规格型号列表
    完成检修("/repa/updateRepa"), //完成检修
    上传文件("/upload"),
    新增报修工单("/repa/addRepa"),
    报修工单详情("/repa/findFormDetails"),
    消息列表("/notice/findList"),
    版本检测("/findVersion");


    // 服务器地址
    public static final String API_HOST = "https://203.0.113.10:8080";

    public static String ApplicationId = "com.android.zsy";

    /**
     * This is the path appended to the host. It starts with a slash, so a host value ending in a
     * slash would produce a double slash.
     */
    public String apiName;

    ApiUrls(String apiName) {
        this.apiName = apiName;
    }

    public String getUrl() {
        // Example: with the property unset, 加油站列表 yields API_HOST followed by
        // "/station/findStationList".
        return System.getProperty("ratelvideo.workorder.host", API_HOST) + apiName;
    }
}
