/*
 * One repair entry carrying lists of audio, image and video strings plus a memo, objId and
 * endTime. The constructor fills repUserName from SPStorage.getUserName() rather than from an
 * argument, and leaves endTime to be set elsewhere.
 */
package com.android.ratelvideo.orderdetails.entity;

import com.android.ratelvideo.api.request.Base;
import com.android.ratelvideo.base.utils.SPStorage;
import com.android.ratelvideo.orderadd.entity.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class Records extends Base {

    public String objId;
    public List<String> audios;
    public List<String> imgs;
    public String memo;
    public String repUserName;
    public List<String> videos;
    public String endTime;

    public Records(List<String> audios, List<String> imgs, String memo, List<String> videos, String objId) {
        this.audios = audios;
        this.imgs = imgs;
        this.memo = memo;
        this.repUserName = SPStorage.getUserName();
        this.videos = videos;
        this.objId = objId;
    }

    /**
     * If endTime or repUserName is null, string concatenation prints the text null in its place.
     */
    public String getDateAndName() {
        return endTime + "    " + repUserName + "上门维修";
    }

    /**
     * Images come first, tagged IM_img, then videos tagged IM_video; a null list is skipped.
     * Example: imgs [a, b] and videos [c] give a, b, c, and both null give an empty list.
     */
    public List<ImageInfo> getImageAndVideo() {
        List<ImageInfo> list = new ArrayList<>();

        if (imgs != null) {
            for (int i = 0; i < imgs.size(); i++) {
                list.add(new ImageInfo(imgs.get(i), "IM_img"));
            }
        }

        if (videos != null) {
            for (int i = 0; i < videos.size(); i++) {
                list.add(new ImageInfo(videos.get(i), "IM_video"));
            }
        }

        return list;
    }

    /**
     * Only the first audio is used; a null or empty list gives an empty string.
     */
    public String getAudio() {
        return audios != null && audios.size() > 0 ? audios.get(0) : "";
    }
}
