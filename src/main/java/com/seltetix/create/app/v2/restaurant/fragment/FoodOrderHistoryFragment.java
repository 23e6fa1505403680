/*
 * Order-history screen: onCreateView sets up the list and its empty view and asks the backend for
 * the orders. onSuccess turns each order into one formatted row, and onError shows the error
 * dialog. The currency in each row comes from the app configuration held in globalSingleton.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderHistoryModel;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;

/** The user's orders of this restaurant from the backend, newest first. */
public class FoodOrderHistoryFragment extends BaseFragment implements ApiInterface.OnComplete {

    private ListView orderList;

    public static Fragment newInstance() {
        return new FoodOrderHistoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_food_order_history, container, false);
        orderList = (ListView) view.findViewById(R.id.order_list);
        // When the list has no rows, for example after a reply with no orders, the empty view is
        // shown in its place.
        orderList.setEmptyView(view.findViewById(R.id.empty));
        // This cast works only when the fragment is hosted by FoodCategoryActivity.
        ModuleBaseActivity.setFoodOrderHomeVisibility((FoodCategoryActivity) getActivity());
        setProgressDialog();
        // The progress dialog must be set up first, because the request is given
        // genericProgressDialog. The reply comes back to onSuccess or onError on this fragment.
        ApiClient.RestaurantManagement.getOrderHistory(getActivity(), genericProgressDialog,
                ApiParameters.getFoodModuleMap(getActivity()), this);
        return view;
    }

    @Override
    public void onSuccess(Object response) {
        ArrayList<String> rows = new ArrayList<String>();
        // The reply is assumed to be a FoodOrderHistoryModel. Its info list starts out empty, so a
        // reply without orders gives no rows and not a crash.
        for (FoodOrderHistoryModel.Order order : ((FoodOrderHistoryModel) response).getInfo()) {
            // Each row fills the history_row string with the order number, the date, the currency
            // and the rounded total. For example, a grandTotal of 12.5 is passed to Utility.round
            // as the text "12.5".
            rows.add(getString(R.string.history_row, order.getOrderNumber(), order.getOrderDate(),
                    globalSingleton.getAppConfigModel().getCurrency(), Utility.round(String.valueOf(order.getGrandTotal()))));
        }
        orderList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onError(RestError error) {
        ApiClient.showErrorDialogOnFragment(getActivity(), false);
    }

    @Override
    public String getTitle() {
        return getString(R.string.order_history);
    }
}
