package com.seltetix.create.app.v2.yt_live_streaming.models;

import java.util.ArrayList;

/** A YouTube Data API search answer: a page of videos and, while more remain, the next page's token. */
public class ChannelVideoListModel {

    private String nextPageToken;
    private ArrayList<Item> items;

    public String getNextPageToken() {
        return nextPageToken;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    /** A found video: its snippet. */
    public static class Item {
        private Snippet snippet;

        public Snippet getSnippet() {
            return snippet;
        }
    }

    public static class Snippet {
        private String title;
        private Thumbnails thumbnails;

        public String getTitle() {
            return title;
        }

        public Thumbnails getThumbnails() {
            return thumbnails;
        }
    }

    public static class Thumbnails {
        private Thumbnail medium;

        public Thumbnail getMedium() {
            return medium;
        }
    }

    public static class Thumbnail {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
