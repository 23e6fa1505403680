package com.seltetix.create.app.v2.youtube.model;

import java.util.ArrayList;

/** The backend's answer with a category's videos. */
public class YouTubeVideoListModel {

    private ArrayList<VideoModel> info;

    public ArrayList<VideoModel> getInfo() {
        return info;
    }
}
