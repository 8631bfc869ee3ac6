/*
 * Stands in for the Aliyun VOD SDK's HTTP layer set-up (not served by any registry). The stand-in
 * upload client makes no HTTP calls, so there is nothing to set up.
 */
package com.aliyun.vod.common.httpfinal;

public class QupaiHttpFinal {
    private static final QupaiHttpFinal INSTANCE = new QupaiHttpFinal();

    public static QupaiHttpFinal getInstance() {
        return INSTANCE;
    }

    public void initOkHttpFinal() {
    }
}
