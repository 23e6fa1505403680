/*
 * On creation, sets the screen up with the live-stream layout, an empty title and a false first
 * flag, then places a new tabs fragment in the layout's container.
 */
package com.seltetix.create.app.v2.yt_live_streaming;

import android.os.Bundle;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.yt_live_streaming.fragments.YouTubeTabsFragment;

/**
 * YouTubeLiveActivity which contains the YouTubeTabsFragment
 */
public class YouTubeLiveActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setActionBar(false, R.layout.activity_youtube_live, "");
        addFragment(R.id.youtube_live_container, new YouTubeTabsFragment());
    }
}
