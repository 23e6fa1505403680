/*
 * Loads the YouKu category list and picks what to show once it arrives. onCreate builds an empty
 * adapter and starts the request. onSuccess then either opens a video list fragment straight away
 * for a single category or fills the adapter and adds the category list fragment, which reads that
 * adapter back through getCategoryAdapter. Failed requests, unexpected response types and
 * exceptions while handling the response all end in an error dialog.
 */
package com.seltetix.create.app.v2.youku;

import android.os.Bundle;
import android.view.View;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.youku.adapter.YouKuCategoryListAdapter;
import com.seltetix.create.app.v2.youku.fragment.YouKuCategoryListFragment;
import com.seltetix.create.app.v2.youku.fragment.YouKuVideoListFragment;
import com.seltetix.create.app.v2.youtube.model.CategoryModel;
import com.seltetix.create.app.v2.youtube.model.YouTubeCategoryListModel;
import com.youku.player.YoukuPlayerBaseConfiguration;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity class for to get category list and display
 */
public class YouKuCategoryListActivity extends ModuleBaseActivity implements ApiInterface.OnComplete {
    /**
     * YouKuCategoryListAdapter object
     */
    private YouKuCategoryListAdapter youKuListingAdapter;
    public static YoukuPlayerBaseConfiguration configuration;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_you_tube, "");

        // The adapter starts empty and must exist before the request starts, because onSuccess
        // adds to it and YouKuCategoryListFragment fetches it from this activity.
        youKuListingAdapter = new YouKuCategoryListAdapter(this, new ArrayList<CategoryModel>());
        getYouKuCategories();
    }

    /**
     * Override method to handle event of back button press
     */
    @Override
    public void onBackPressed() {
        finish();
        // Must follow finish() so the closing screen slides out to the right instead of using the
        // default transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Getter method for youKuListingAdapter
     *
     * @return youKuListingAdapter
     */
    public YouKuCategoryListAdapter getCategoryAdapter() {
        return youKuListingAdapter;
    }

    /**
     * Method for get categories of YouKu
     */
    private void getYouKuCategories() {
        // The request reuses the YouTube category parameter map, built from this activity.
        HashMap<String, String> youTubeCategoryMap = ApiParameters.getYouTubeCategoryMap(this);
        ApiClient.ModuleManagement.getYouKuCategories(this, genericProgressDialog, youTubeCategoryMap, this);
    }

    /**
     * Method override from interface for success response
     *
     * @param response Response object
     */
    @Override
    public void onSuccess(Object response) {
        // Hiding the progress first covers every path below, including the error dialogs.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        if (response != null && response instanceof YouTubeCategoryListModel) {
            try {
                YouTubeCategoryListModel youTubeModel = (YouTubeCategoryListModel) response;
                // Only status "1" is treated as success; any other status adds the list fragment
                // with the adapter still empty, so that fragment shows its empty message.
                if (youTubeModel.getStatus().equalsIgnoreCase("1")) {
                    genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                    ArrayList<CategoryModel> youTubeCategoryModel = youTubeModel.getInfo();
                    // With exactly one category the list screen is skipped and its videos open
                    // directly; for example, a lone category with id 5 sets the title to its name
                    // and loads videos for "5". An empty info list goes to the else branch,
                    // leaving the adapter empty.
                    if (youTubeCategoryModel.size() == 1) {
                        CategoryModel model = youTubeCategoryModel.get(0);
                        // Category id 0 is the "others" category, which keeps the default title
                        if (!"0".equals(String.valueOf(model.getCategoryId()))) {
                            setScreenTitle(youTubeCategoryModel.get(0).getCategoryName());
                        }
                        addFragment(R.id.fragment_container, YouKuVideoListFragment.newInstance(this, model.getCategoryId().toString(), model.getCategoryName()));
                    } else {
                        youKuListingAdapter.addObjects(youTubeCategoryModel);
                        addFragment(R.id.fragment_container, YouKuCategoryListFragment.newInstance(this));
                    }

                } else {
                    addFragment(R.id.fragment_container, YouKuCategoryListFragment.newInstance(this));
                }
            } catch (Exception ex) {
                ApiClient.showErrorDialog(this);
            }
        } else {
            ApiClient.showErrorDialog(this);
        }
    }

    /**
     * Method override from interface for error response
     *
     * @param error Error object
     */
    @Override
    public void onError(RestError error) {
        // Network or server failures also hide the progress before the dialog.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        ApiClient.showErrorDialog(this);
    }
}
