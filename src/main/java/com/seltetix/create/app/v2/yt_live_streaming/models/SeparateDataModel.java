package com.seltetix.create.app.v2.yt_live_streaming.models;

import java.io.Serializable;

/** One video row of a tab: the video's title and thumbnail. */
public class SeparateDataModel implements Serializable {

    private final String title;
    private final String thumbnailUrl;

    public SeparateDataModel(String title, String thumbnailUrl) {
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
