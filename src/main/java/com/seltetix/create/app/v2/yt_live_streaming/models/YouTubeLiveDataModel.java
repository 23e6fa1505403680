package com.seltetix.create.app.v2.yt_live_streaming.models;

import java.io.Serializable;

/** The live-stream module's data: its info, or none when the module has no live stream. */
public class YouTubeLiveDataModel {

    private Info info;

    public Info getInfo() {
        return info;
    }

    /** The developer key and the channel the video searches use. */
    public static class Info implements Serializable {
        private String developerKey;
        private String channelId;

        public String getDeveloperKey() {
            return developerKey;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
