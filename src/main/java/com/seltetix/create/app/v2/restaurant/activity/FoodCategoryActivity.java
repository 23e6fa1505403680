/*
 * Hosts the food module's fragments in fragment_container, starting with MyOrderFragment. A
 * fragment calls showAction to add a menu item id to shownActions; this rebuilds the menu, and
 * only ids in the set are shown. Order history is added over the current screen, and the home
 * action clears the whole back stack.
 */
package com.seltetix.create.app.v2.restaurant.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.restaurant.fragment.FoodOrderHistoryFragment;
import com.seltetix.create.app.v2.restaurant.fragment.MyOrderFragment;

import java.util.HashSet;

/**
 * The food module: the order screen, checkout and order history in fragment_container, with the
 * order-history and home actions in the action bar once a screen shows them.
 */
public class FoodCategoryActivity extends ModuleBaseActivity {

    /**
     * Starts empty, so the menu hides every action until showAction is called. Ids are only ever
     * added here and never removed.
     */
    private final HashSet<Integer> shownActions = new HashSet<Integer>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar(false, R.layout.activity_food_category, "");
        addFragment(R.id.fragment_container, new MyOrderFragment());
    }

    /** Shows the action bar's action of this id. */
    public void showAction(int id) {
        shownActions.add(id);
        // Rebuilding the menu runs onCreateOptionsMenu again, so the new id takes effect.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.food_menu, menu);
        // Each inflated item is shown only if its id is in shownActions, e.g. action_order_history
        // after it has been added.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(shownActions.contains(menu.getItem(i).getItemId()));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_order_history) {
            addFragment(R.id.fragment_container, FoodOrderHistoryFragment.newInstance());
        } else if (item.getItemId() == R.id.action_order_home) {
            // Passing null with POP_BACK_STACK_INCLUSIVE pops every entry on the back stack.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
