package com.seltetix.create.app.v2.youku.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.youku.YouKuCategoryListActivity;
import com.seltetix.create.app.v2.youku.YouKuVideoListActivity;
import com.seltetix.create.app.v2.youku.adapter.YouKuCategoryListAdapter;
import com.seltetix.create.app.v2.youtube.model.CategoryModel;

/**
 * Fragment class of category list of YouKu
 */
public class YouKuCategoryListFragment extends BaseFragment {
    /**
     * ListView object
     */
    private ListView youKuListView;
    /**
     * TextView object to display message for empty result
     */
    private TextView emptyTextView;
    /**
     * YouKuCategoryListAdapter object
     */
    private YouKuCategoryListAdapter youKuListingAdapter;

    /**
     * Method to instantiate class object and gets invoked by add fragment method.
     *
     * @param context Activity object
     * @return Base Fragment object
     */
    public static Fragment newInstance(Activity context) {
        // Takes no arguments. The data comes from the host's adapter, so this fragment works only
        // inside YouKuCategoryListActivity, where the cast below succeeds.
        return instantiate(context, YouKuCategoryListFragment.class.getName(), null);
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
        View view = inflater.inflate(R.layout.fragment_youtube_category_list, null, false);
        /** To get adapter from its parent class which get it from function getCategoryAdapter with respect of parent activity object */
        youKuListingAdapter = ((YouKuCategoryListActivity) getActivity()).getCategoryAdapter();
        /** Mapping ListViews and TextViews of fragment view with their id's */
        youKuListView = (ListView) view.findViewById(R.id.youTubeListView);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text_view);
        /** Condition to check adapter count having value zero or not */
        if (youKuListingAdapter.getCount() == 0) {
            // The count is checked once here. Rows added later neither hide this text nor attach
            // the adapter, so the host fills the adapter first.
            emptyTextView.setVisibility(View.VISIBLE);
        } else {
            youKuListView.setFadingEdgeLength(0);
            // A transparent cache hint lets the list background show through while scrolling.
            youKuListView.setCacheColorHint(Color.TRANSPARENT);
            // The background uses the odd-row colour, the same as row 0.
            youKuListView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            /** Setting of divider height in listview */
            youKuListView.setDividerHeight(getResources().getInteger(R.integer.divider_height_value));
            youKuListView.setAdapter(youKuListingAdapter);
            youKuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                    CategoryModel category = (CategoryModel) youKuListingAdapter.getItem(position);
                    startNewActivity(new Intent(getActivity(), YouKuVideoListActivity.class)
                            .putExtra("categoryId", category.getCategoryId().toString())
                            .putExtra("categoryName", category.getCategoryName()));
                }
            });
        }

        return view;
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
