package com.seltetix.create.app.v2;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.Button;

import com.createappv2.cr_group.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.wrapper.AppModuleModel;

/**
 * Base of the module screens: the action bar and title, the fragment container, the progress
 * dialog and the configured button colours.
 */
public class ModuleBaseActivity extends BaseActivity {

    public GenericProgressDialog genericProgressDialog;
    public GlobalSingleton globalSingleton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        globalSingleton = GlobalSingleton.getInstance();
        genericProgressDialog = new GenericProgressDialog(this);
        genericProgressDialog.setCancelable(false);
        genericProgressDialog.setMessage(getString(R.string.loading));
    }

    /**
     * Sets the screen's layout and its title (when empty, the open module's title, else the app's
     * name); the back arrow shows when showBack is true.
     */
    public void setActionBar(boolean showBack, int layoutId, String title) {
        setContentView(layoutId);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(showBack);
        }
        AppModuleModel module = globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId);
        if (TextUtils.isEmpty(title)) {
            title = module != null ? module.getTitle() : getString(R.string.app_name);
        }
        setScreenTitle(title);
    }

    public void setScreenTitle(String title) {
        setTitle(title);
    }

    /**
     * Shows the fragment in the container; a fragment already there goes on the back stack.
     */
    public void addFragment(int containerId, Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.findFragmentById(containerId) == null) {
            manager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().replace(containerId, fragment).addToBackStack(null)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Paints the button in the configured tab colours.
     */
    public void setButtonColor(Button button) {
        button.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabColorCode().trim()));
        button.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getTabTextColorCode().trim()));
    }

    /** Shows the food module's order-history action. */
    public static void setFoodOrderHistoryVisibility(FoodCategoryActivity activity) {
        activity.showAction(R.id.action_order_history);
    }

    /** Shows the food module's home action, back to the order screen. */
    public static void setFoodOrderHomeVisibility(FoodCategoryActivity activity) {
        activity.showAction(R.id.action_order_home);
    }
}
