package com.vellavex.yutang;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 为接收微播分享所需要的，必须有一个这个类。
 */
public class WBShareActivity extends WBShareCallBackActivity {
}
