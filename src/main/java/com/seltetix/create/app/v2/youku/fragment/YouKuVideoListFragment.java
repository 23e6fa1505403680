package com.seltetix.create.app.v2.youku.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.youku.adapter.YouKuVideoListAdapter;
import com.seltetix.create.app.v2.youtube.model.YouTubeVideoListModel;

import java.util.HashMap;

/**
 * Fragment class of video listing of YouKu
 */
public class YouKuVideoListFragment extends BaseFragment implements ApiInterface.OnComplete {
    /**
     * Constant TAG for key value of category id
     */
    private static final String CATEGORY_ID_KEY = "category_id";
    /**
     * Constant TAG for key value of category name
     */
    private static final String CATEGORY_NAME_KEY = "category_name";
    /**
     * ListView object
     */
    private ListView youKuListView;
    /**
     * TextView object to display message for empty result
     */
    private TextView emptyTextView;
    /**
     * YouKuVideoListAdapter object
     */
    private YouKuVideoListAdapter youKuListAdapter;
    /**
     * Category id
     */
    private String categoryId;

    /**
     * Method to instantiate class object and gets invoked by add fragment method.
     *
     * @param context      Activity object
     * @param categoryId   Category id
     * @param categoryName Category name
     * @return Base Fragment object
     */
    public static Fragment newInstance(Context context, String categoryId, String categoryName) {
        // Values go through the arguments bundle so the fragment can be rebuilt with them by
        // instantiate.
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID_KEY, categoryId);
        args.putString(CATEGORY_NAME_KEY, categoryName);
        return instantiate(context, YouKuVideoListFragment.class.getName(), args);
    }

    /**
     * Override method to set view of fragment and set initial value
     *
     * @param inflater           LayoutInflater object
     * @param container          ViewGroup object
     * @param savedInstanceState Bundle object of current activity
     * @return View object
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /** Inflating fragment xml file */
        View view = inflater.inflate(R.layout.fragment_youtube_video_listing, null, false);
        // Without arguments categoryId stays null and is sent that way in the listing request.
        if (getArguments() != null) {
            /** Get category id from agurments */
            categoryId = getArguments().getString(CATEGORY_ID_KEY);
        }
        /** Mapping TextViews of fragment view with their id's */
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        /** Mapping ListViews of fragment view with their id's */
        youKuListView = (ListView) view.findViewById(R.id.youTubeSubCategoryListView);
        /** Initialise youKuListAdapter instance */
        youKuListAdapter = new YouKuVideoListAdapter(getActivity());
        /** Set adapter in listview */
        youKuListView.setAdapter(youKuListAdapter);
        youKuListView.setFadingEdgeLength(0);
        youKuListView.setCacheColorHint(Color.TRANSPARENT);
        // The background uses the odd-row colour, matching row 0.
        youKuListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
        /** Setting of divider height in listview */
        youKuListView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));
        // A new adapter and request come with every created view, so the list starts empty each
        // time.
        getYouKuListing();
        return view;
    }

    /**
     * Method to get result of YouKu listing from Servers.
     */
    private void getYouKuListing() {
        // Runs before the request, which is handed genericProgressDialog.
        setProgressDialog();
        HashMap<String, String> youTubeListingMap = ApiParameters.getYouTubeListingMap(getActivity(), categoryId);
        // This fragment is the callback, so the result comes back to onSuccess or onError.
        ApiClient.ModuleManagement.getYouKuListing(getActivity(), genericProgressDialog, youTubeListingMap, this);
    }

    /**
     * Method override from interface for success response
     *
     * @param response Response object
     */
    @Override
    public void onSuccess(Object response) {
        // The progress view is hidden first, whatever the response turns out to be.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        try {
            // Any other response type is handled as an error.
            if (response != null && response instanceof YouTubeVideoListModel) {
                YouTubeVideoListModel youTubeModel = (YouTubeVideoListModel) response;
                // Rows are appended first, so the empty message shows only when the total count is
                // still zero.
                youKuListAdapter.addObjects(youTubeModel.getInfo());
                /** Condition to check to adapter value having size zero or not */
                if (youKuListAdapter.getCount() == 0) {
                    emptyTextView.setVisibility(View.VISIBLE);
                }
            } else {
                ApiClient.showErrorDialog(getActivity());
            }
        } catch (Exception ex) {
            // Also reached on null info, where addObjects throws.
            ApiClient.showErrorDialog(getActivity());
        }
    }

    /**
     * Method override from interface for error response
     *
     * @param error Error object
     */
    @Override
    public void onError(RestError error) {
        // A failed request only hides the progress view and shows the error dialog. The list stays
        // as it was.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(getActivity());
    }

    /**
     * Method to get module title
     *
     * @return Title for module
     */
    @Override
    public String getTitle() {
        return null;
    }
}
