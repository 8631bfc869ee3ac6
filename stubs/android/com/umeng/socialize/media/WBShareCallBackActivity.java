/*
 * Stands in for the Umeng share SDK's Weibo share callback screen (not served by any registry): a
 * plain Activity, as no Weibo app calls back here.
 */
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
