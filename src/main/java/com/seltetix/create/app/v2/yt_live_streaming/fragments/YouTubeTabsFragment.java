/*
 * Loads a channel's live-stream settings, then fetches its live videos and then its completed
 * videos, and shows both lists in a pager with a styled tab strip. Each step starts the next from
 * its success callback, so the requests run strictly one after another while a single progress
 * dialog stays open. The two list fields are shared across the callbacks and only replaced as
 * results arrive. A null answer at any step falls back to a pager built from the lists held so
 * far, while a request error only shows an error dialog and sets no pager.
 */
package com.seltetix.create.app.v2.yt_live_streaming.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.util.PagerSlidingTabStripFood;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.seltetix.create.app.v2.yt_live_streaming.adapters.YouTubePagerAdapter;
import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.yt_live_utils.LiveStreamUtility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This Fragment holds the tab layout with the fragments for live and completed videos
 */
public class YouTubeTabsFragment extends BaseFragment{
    private ViewPager mViewPager;
    private PagerSlidingTabStripFood mPagerSlidingTabStrip;
    /**
     * Read from a resource array in onCreateView; its length is also passed to the adapter as the
     * page count.
     */
    private CharSequence mTabTitles[];
    private YouTubePagerAdapter mYouTubePagerAdapter;
    /**
     * Starts empty in initViews, so the fallback pager can be built before any list request has
     * answered.
     */
    private ArrayList<SeparateDataModel> mCompleteVideoList;
    private ArrayList<SeparateDataModel> mLiveVideoList;


    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewTabs = inflater.inflate(R.layout.fragment_youtube_tabs, container, false);
        // Titles must be loaded before the request chain starts, because both adapter paths read
        // mTabTitles.length.
        mTabTitles = getResources().getStringArray(R.array.pager_items);
        // Views and empty lists must exist before the request starts, since its callbacks set the
        // pager and may read the lists.
        initViews(viewTabs);
        callLiveStreamDataApi();

        return viewTabs;
    }

    private void initViews(View viewTabs) {

        mLiveVideoList = new ArrayList<>();
        mCompleteVideoList = new ArrayList<>();
        // Color.parseColor throws IllegalArgumentException if the configured code cannot be
        // parsed.
        int tabTextColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode());
        int tabColor = Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode());
        mViewPager = (ViewPager) viewTabs.findViewById(R.id.pager);
        mPagerSlidingTabStrip = (PagerSlidingTabStripFood) viewTabs.findViewById(R.id.slidingTabs);
        mPagerSlidingTabStrip.setTypeface(TypefaceUtil.getTypeFace(), Typeface.NORMAL);
        //Remove the color on sliding underline
        mPagerSlidingTabStrip.setUnderlineColor(getResources().getColor(com.youku.player.ui.R.color.transparent));
        // The divider is made transparent as well, so only the indicator is drawn in a visible
        // color.
        mPagerSlidingTabStrip.setDividerColor(getResources().getColor(com.youku.player.ui.R.color.transparent));
        //set indicator color
        mPagerSlidingTabStrip.setIndicatorColor(tabTextColor);
        // Selected and unselected text share one color, so the selected tab is marked only by the
        // indicator.
        mPagerSlidingTabStrip.setTabTextColor(tabTextColor);
        mPagerSlidingTabStrip.setSelectedTabTextColor(tabTextColor);
        mPagerSlidingTabStrip.setShouldExpand(true);
        mPagerSlidingTabStrip.setBackgroundColor(tabColor);
        // Text is fitted to 3.5% of the device height, for example a deviceHeight of 1920 gives
        // (int) 67.2 = 67.
        mPagerSlidingTabStrip.setTextSize(ViewUtility.determineTextSize(mPagerSlidingTabStrip.getTypeface(), (int) (deviceHeight * .035f)));
    }

    /**
     * This Method hits the live stream data api
     */
    private void callLiveStreamDataApi() {
        // This dialog stays open across the whole chain, and each step that ends the chain cancels
        // it.
        setProgressDialog();
        ApiClient.ModuleManagement.getLiveStreamingData(getActivity(), genericProgressDialog, ApiParameters.getAppId(getActivity()), GlobalSingleton.currentlyRelationId, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    YouTubeLiveDataModel youTubeLiveDataModel = (YouTubeLiveDataModel) object;
                    final YouTubeLiveDataModel.Info info = youTubeLiveDataModel.getInfo();
                    // Without info there is no key or channel to query, so the pager is shown with
                    // the still-empty lists.
                    if (info != null) {
                        callLiveVideoListApi(info);
                    } else {
                        genericProgressDialog.cancel();
                        setViewPager();
                    }
                } else {
                    genericProgressDialog.cancel();
                    setViewPager();
                }
            }

            @Override
            public void onError(RestError restError) {
                // On error no adapter is set, so the pager stays empty behind the error dialog.
                genericProgressDialog.cancel();
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }

    private void callLiveVideoListApi(final YouTubeLiveDataModel.Info info) {
        // The live and completed requests use the same fixed arguments except for "live" versus
        // "completed".
        HashMap<String, String> hashMap = ApiParameters.getYouTubeStreamMap(info.getDeveloperKey(),
                info.getChannelId(), "6", "live", "");

        ApiClient.YoutubeLiveManagement.getChannelVideoList(getActivity(), genericProgressDialog, hashMap, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    ChannelVideoListModel channelVideoListModel = (ChannelVideoListModel) object;
                    // The dialog is not cancelled here, because the completed-video request that
                    // follows still uses it.
                    mLiveVideoList = LiveStreamUtility.getVideoList(channelVideoListModel);

                    callCompletedVideoListApi(info);
                } else {
                    // The fallback pager gets two empty lists here, since neither list request has
                    // returned results.
                    genericProgressDialog.cancel();
                    setViewPager();
                }
            }

            @Override
            public void onError(RestError restError) {
                genericProgressDialog.cancel();
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }

    /**
     * The last step in the chain, and the only one that builds an adapter with info; with no
     * answer, the fallback pager shows the lists fetched so far.
     */
    private void callCompletedVideoListApi(final YouTubeLiveDataModel.Info info) {
        HashMap<String, String> hashMap = ApiParameters.getYouTubeStreamMap(info.getDeveloperKey(),
                info.getChannelId(), "6", "completed","");

        ApiClient.YoutubeLiveManagement.getChannelVideoList(getActivity(), genericProgressDialog, hashMap, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    ChannelVideoListModel channelVideoListModel = (ChannelVideoListModel) object;
                    mCompleteVideoList = LiveStreamUtility.getVideoList(channelVideoListModel);

                    // Only the completed-video response supplies a page token to the adapter; the
                    // fallback path passes "".
                    String nextPageToken = channelVideoListModel.getNextPageToken();

                    mYouTubePagerAdapter = new YouTubePagerAdapter(getActivity().getSupportFragmentManager(), info,
                            mLiveVideoList, mCompleteVideoList, mTabTitles, mTabTitles.length, nextPageToken);
                    mViewPager.setAdapter(mYouTubePagerAdapter);
                    mPagerSlidingTabStrip.setViewPager(mViewPager);
                } else {
                    // Reached after the live request succeeded, so the fallback keeps the live
                    // list but has an empty completed list and no info.
                    setViewPager();
                }
                // Cancelled after both branches, so the dialog closes whether the full or the
                // fallback pager was built.
                genericProgressDialog.cancel();
            }

            @Override
            public void onError(RestError restError) {
                // An error here also discards the live list already fetched, because no pager is
                // set.
                genericProgressDialog.cancel();
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }

    private void setViewPager() {
        // Info is null and the token is "" here, and the lists hold only what earlier steps
        // fetched, possibly nothing.
        mYouTubePagerAdapter = new YouTubePagerAdapter(getActivity().getSupportFragmentManager(), null,
                mLiveVideoList, mCompleteVideoList, mTabTitles, mTabTitles.length, "");
        mViewPager.setAdapter(mYouTubePagerAdapter);
        mPagerSlidingTabStrip.setViewPager(mViewPager);
    }


}
