/*
 * Builds the pager's pages from data handed in by its creator. Page 0 shows the live videos with
 * no info or token, so it never loads more. Every other position shows the completed videos with
 * the info and next page token, so that list can fetch further pages. The count and titles are
 * used as given, so the count must not exceed the titles' length.
 */
package com.seltetix.create.app.v2.yt_live_streaming.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.seltetix.create.app.v2.yt_live_streaming.fragments.YouTubeVideoListFragment;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;

import java.util.ArrayList;

/**
 * The pages of the tabs: the live list, then the completed list, which gets the info and the
 * next page's token to page on.
 */
public class YouTubePagerAdapter extends FragmentStatePagerAdapter {

    private final YouTubeLiveDataModel.Info mInfo;
    private final ArrayList<SeparateDataModel> mLiveVideoList;
    private final ArrayList<SeparateDataModel> mCompleteVideoList;
    private final CharSequence[] mTabTitles;
    private final int mCount;
    private final String mNextPageToken;

    public YouTubePagerAdapter(FragmentManager fragmentManager, YouTubeLiveDataModel.Info info,
                               ArrayList<SeparateDataModel> liveVideoList, ArrayList<SeparateDataModel> completeVideoList,
                               CharSequence[] tabTitles, int count, String nextPageToken) {
        super(fragmentManager);
        mInfo = info;
        mLiveVideoList = liveVideoList;
        mCompleteVideoList = completeVideoList;
        mTabTitles = tabTitles;
        mCount = count;
        mNextPageToken = nextPageToken;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            // The null info fails the fragment's scroll check, so this list never pages.
            return YouTubeVideoListFragment.newInstance(mLiveVideoList, null, null);
        }
        return YouTubeVideoListFragment.newInstance(mCompleteVideoList, mInfo, mNextPageToken);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTabTitles[position];
    }
}
