/*
 * Binds a list of videos to rows of the live-video layout, each row with its title and a thumbnail
 * loaded through the base adapter's image helper. The adapter reads the list it was given
 * directly, so appending to that list and calling notifyDataSetChanged shows the new rows; the
 * video list fragment does this.
 */
package com.seltetix.create.app.v2.yt_live_streaming.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;

import java.util.ArrayList;

/**
 * The rows of one tab: each video's thumbnail and title.
 */
public class YouTubeVideoListAdapter extends GenericBaseAdapter {

    private final ArrayList<SeparateDataModel> mVideoList;

    public YouTubeVideoListAdapter(Context context, ArrayList<SeparateDataModel> videoList) {
        super(context);
        mVideoList = videoList;
    }

    @Override
    public int getCount() {
        return mVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVideoList.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row comes in, so the height is set once per row view.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_youtube_live, parent, false);
            // A row is 15% of the device height, e.g. 288 px on a 1920 px screen.
            convertView.setMinimumHeight((int) (deviceHeight * 0.15f));
        }
        // Title and image are set on every call, because a recycled row still shows an earlier
        // video.
        SeparateDataModel video = mVideoList.get(position);
        ((TextView) convertView.findViewById(R.id.videoTitle)).setText(video.getTitle());
        setImageOnImageView((ImageView) convertView.findViewById(R.id.videoThumbnail), video.getThumbnailUrl());
        return convertView;
    }
}
