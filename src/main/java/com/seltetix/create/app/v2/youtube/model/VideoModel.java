package com.seltetix.create.app.v2.youtube.model;

/** A video of a category. */
public class VideoModel {

    private String title;

    public String getTitle() {
        return title;
    }
}
