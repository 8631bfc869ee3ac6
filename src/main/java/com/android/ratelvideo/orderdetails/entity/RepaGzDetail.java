/*
 * Serializable detail record with device and gz fields, lists of audio, image and video strings,
 * and a partOutVos list of spare parts. Helpers merge the media into one display list, pick the
 * first audio and read the status.
 */
package com.android.ratelvideo.orderdetails.entity;

import android.text.TextUtils;

import com.android.ratelvideo.orderadd.entity.DeviceSpareParts;
import com.android.ratelvideo.orderadd.entity.ImageInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RepaGzDetail implements Serializable {
    public List<String> audios;
    public String devName;
    public String devPartName;
    public String devType;
    public String devTypeName;
    public String gzDetail;
    public String gzType;
    public List<String> imgs;
    public List<DeviceSpareParts> partOutVos;
    public List<String> videos;
    public String status;

    /**
     * Same order as in Records: images tagged IM_img first, then videos tagged IM_video, with null
     * lists skipped.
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

    public String getAudio() {
        return audios != null && audios.size() > 0 ? audios.get(0) : "";
    }

    /**
     * Only a status of exactly "0" counts as unsigned; null or any other value, such as "1", gives
     * true.
     */
    public boolean isSign() {
        return !TextUtils.equals(status, "0");
    }
}
