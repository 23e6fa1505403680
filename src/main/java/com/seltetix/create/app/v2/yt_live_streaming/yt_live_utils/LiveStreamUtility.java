/*
 * Builds the rows a tab lists from a channel search answer: each item's snippet gives one row of
 * its title and its medium thumbnail URL, in the answer's order.
 */
package com.seltetix.create.app.v2.yt_live_streaming.yt_live_utils;

import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;

import java.util.ArrayList;

/**
 * Turns a search answer into the rows a tab lists.
 */
public class LiveStreamUtility {

    public static ArrayList<SeparateDataModel> getVideoList(ChannelVideoListModel channelVideoListModel) {
        ArrayList<SeparateDataModel> videoList = new ArrayList<>();
        // When the answer carries no items, the result is an empty list and never null.
        if (channelVideoListModel.getItems() != null) {
            for (ChannelVideoListModel.Item item : channelVideoListModel.getItems()) {
                ChannelVideoListModel.Snippet snippet = item.getSnippet();
                videoList.add(new SeparateDataModel(snippet.getTitle(), snippet.getThumbnails().getMedium().getUrl()));
            }
        }
        return videoList;
    }
}
