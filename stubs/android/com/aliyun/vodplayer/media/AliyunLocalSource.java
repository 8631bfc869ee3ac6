/*
 * Stands in for the Aliyun VOD player SDK's local/URL play source (not served by any registry).
 */
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    private String source;
    private String title;

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public static class AliyunLocalSourceBuilder {
        private final AliyunLocalSource localSource = new AliyunLocalSource();

        public void setSource(String source) {
            localSource.source = source;
        }

        public void setTitle(String title) {
            localSource.title = title;
        }

        public AliyunLocalSource build() {
            return localSource;
        }
    }
}
