/*
 * Shows videos in a ListView built in code from arguments. While a request runs, mLoading blocks
 * further requests, so the frequent scroll callbacks start only one. Each page asks for six
 * completed videos of the channel in the info, appends them to the list the adapter reads and
 * keeps the returned token. A failed request leaves mLoading set.
 */
package com.seltetix.create.app.v2.yt_live_streaming.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.yt_live_streaming.adapters.YouTubeVideoListAdapter;
import com.seltetix.create.app.v2.yt_live_streaming.models.ChannelVideoListModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.models.YouTubeLiveDataModel;
import com.seltetix.create.app.v2.yt_live_streaming.yt_live_utils.LiveStreamUtility;

import java.util.ArrayList;

/**
 * One tab's list of videos. Given the info and a next page token, it fetches the next page of
 * completed videos when scrolled to its end, until no token comes back.
 */
public class YouTubeVideoListFragment extends BaseFragment implements AbsListView.OnScrollListener {

    private ArrayList<SeparateDataModel> mVideoList;
    private YouTubeLiveDataModel.Info mInfo;
    private String mNextPageToken;
    private YouTubeVideoListAdapter mAdapter;
    /**
     * True from sending a page request until its success handler finishes.
     */
    private boolean mLoading;

    public static YouTubeVideoListFragment newInstance(ArrayList<SeparateDataModel> videoList,
                                                       YouTubeLiveDataModel.Info info, String nextPageToken) {
        Bundle args = new Bundle();
        args.putSerializable("videos", videoList);
        // Info must be Serializable for this call to compile.
        args.putSerializable("info", info);
        // A null token, as the live page passes, is stored as it is and means no paging.
        args.putString("token", nextPageToken);
        YouTubeVideoListFragment fragment = new YouTubeVideoListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mVideoList = (ArrayList<SeparateDataModel>) getArguments().getSerializable("videos");
        mInfo = (YouTubeLiveDataModel.Info) getArguments().getSerializable("info");
        mNextPageToken = getArguments().getString("token");
        ListView listView = new ListView(getActivity());
        mAdapter = new YouTubeVideoListAdapter(getActivity(), mVideoList);
        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(this);
        return listView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the last row is visible. Example: 10 rows with 4 shown from row 6 give 6 + 4 =
        // 10 ≥ 10. totalItemCount > 0 stops an empty list, where 0 + 0 ≥ 0 would hold, from
        // loading.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !mLoading
                && mInfo != null && !TextUtils.isEmpty(mNextPageToken)) {
            loadNextPage();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private void loadNextPage() {
        // Set before the request so scroll events that arrive meanwhile do not start a second
        // request.
        mLoading = true;
        setProgressDialog();
        // Asks for six completed videos after the current token, with the info's developer key and
        // channel id.
        ApiClient.YoutubeLiveManagement.getChannelVideoList(getActivity(), genericProgressDialog,
                ApiParameters.getYouTubeStreamMap(mInfo.getDeveloperKey(), mInfo.getChannelId(), "6", "completed",
                        mNextPageToken), new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object object) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        // Cleared first so a null answer ends paging; only a returned token lets a
                        // later scroll load again.
                        mNextPageToken = null;
                        if (object != null) {
                            ChannelVideoListModel channelVideoListModel = (ChannelVideoListModel) object;
                            mNextPageToken = channelVideoListModel.getNextPageToken();
                            // Appends to the list the adapter reads, then notifies it so the new
                            // rows appear at the end.
                            mVideoList.addAll(LiveStreamUtility.getVideoList(channelVideoListModel));
                            mAdapter.notifyDataSetChanged();
                        }
                        // Cleared only after the token and list are updated, so the next scroll
                        // check sees the new state.
                        mLoading = false;
                    }

                    @Override
                    public void onError(RestError restError) {
                        // mLoading stays set, so the list's scrolling does not repeat the failed request.
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        ApiClient.showErrorDialogWithoutFinish(getActivity());
                    }
                });
    }
}
