/*
 * Shared constants for the camera code: a request code for choosing a camera, a parcelable key,
 * file name suffixes, message content types and an update-failure message.
 */
package com.android.ratelvideo.camera;

public class Constant {
    public static final int CODE_CHOOSE_CAMERA = 3002;

    public final static String apkSaveName = "zsy";
    public final static String UpdatedFailMsg = "软件更新失败";

    public final static String PARCELABLE_SELECT_CAMERA = "parcelable_select_camera";

    /**
     * Suffix for compressed output file names.
     */
    public final static String COMPRESS_POSTFIX = "_Compress";

    public final static String CONTENT_TYPE_IMG = "IM_img";
    public final static String CONTENT_TYPE_VIDEO = "IM_video";
    public final static String CONTENT_MESSAGE_TYPE = "IM_message_type";

}
