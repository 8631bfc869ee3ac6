/*
 * Holds app-wide constants: storage folder names, paging and image limits, and string or int codes
 * for request results, user roles, fault types, order types and order states.
 */
package com.android.ratelvideo.base.utils;

public class Constants {
    public static boolean SWIPE_MENU_ENABLE_LAST_LINE = true;
    /**
     * DEFAULT_PATH and PATH_FILE are mutable statics. PATH_FILE is computed once when the class
     * loads, so it stays "com.android.zsy/files" even if DEFAULT_PATH is reassigned later.
     */
    public static String DEFAULT_PATH = "com.android.zsy";
    public static String PATH_FILE = Constants.DEFAULT_PATH + "/files";
    
    public static final int NOTCONNECTED = -1;

    public static final int PAGE_SIZE_20 = 20;
    
    public static final String WORK_REPA_DOWN = "1"; //工单评价状态 1-已评价
    public static final String WORK_REPA_PEDDING = "0"; //待评价
    

    public static final int DEFAULT_IMAGE_WIDTH = 480;
    public static final int DEFAULT_IMAGE_HEIGHT = 320;

   public static final int MAX_IMAGE_COUNT = 9;
   public static final String UPLOAD_FILE_NAME = "file";

    public static class RequestCode {
        public static final int not_login = 0;
        public static final int success = 1;
        public static final int other = 2;
    }

    public static class UserRole {
        public static final String worker = "1";
        public static final String manager = "2";
    }

    public static class GzType {
        public static final int device_type = 1;
        public static final int facilities_type = 2;
        public static final int other_type = 3;
    }

    public static class OrderType {
        public static final int type1 = 1;
        public static final int type2 = 2;
        public static final int type3 = 3;
        public static final int type4 = 4;
    }

    public static class OrderState {
        /**
         * These states are compared as strings, not ints, so callers must match the exact text,
         * such as "-1".
         */
        public static final String not_accepted = "-1";
        public static final String is_timeout = "-2";
        public static final String invalid = "-3";
        public static final String accepted = "0";
        public static final String completed = "1";
    }
}
