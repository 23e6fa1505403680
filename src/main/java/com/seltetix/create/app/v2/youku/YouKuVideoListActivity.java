/*
 * Shows the videos of one category chosen in the category list. It reads the categoryId and
 * categoryName extras, titles the action bar with the name and passes both to
 * YouKuVideoListFragment, which loads the videos.
 */
package com.seltetix.create.app.v2.youku;

import android.os.Bundle;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.youku.fragment.YouKuVideoListFragment;

/**
 * Activity class to set fragment for YouKu video listing
 */
public class YouKuVideoListActivity extends ModuleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String categoryId = getIntent().getStringExtra("categoryId");
        String categoryName = getIntent().getStringExtra("categoryName");
        setActionBar(false, R.layout.activity_you_tube_sub_category, categoryName);
        addFragment(R.id.fragment_container, YouKuVideoListFragment.newInstance(this, categoryId, categoryName));
    }
    /** Override method to handle event of back button press */
    @Override
    public void onBackPressed() {
        finish();
        // Uses the same slide-out as the category screen, so going back reverses the opening
        // slide.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }
}
