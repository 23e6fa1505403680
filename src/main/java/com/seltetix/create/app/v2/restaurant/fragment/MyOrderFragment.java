/*
 * Order screen. onCreateView asks for the restaurant settings; onSuccess lists the dishes, sets up
 * the self-pickup box and Checkout, and then draws the order. Tapping a dish adds to the static
 * cart keyed by item id. showOrder works out subtotal, taxes, delivery and grand total from the
 * cart, shows them and stores them in fields. The checkout fragment is given this fragment, so it
 * can read those totals through the getters.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderDetailModel;
import com.seltetix.create.app.v2.restaurant.model.FoodSettingModel;
import com.seltetix.create.app.v2.restaurant.model.FoodTaxModel;
import com.seltetix.create.app.v2.utility.Utility;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The order screen: the restaurant's dishes (a tap adds one to the order), the order lines and
 * totals, the self-pickup choice and Checkout.
 */
public class MyOrderFragment extends BaseFragment implements ApiInterface.OnComplete {

    /** The cart: order lines by dish id. */
    private static final LinkedHashMap<String, FoodOrderDetailModel> orderDetailModels =
            new LinkedHashMap<String, FoodOrderDetailModel>();

    /**
     * This is null until onSuccess runs, and showOrder and getTaxModelArrayList need it.
     */
    private FoodSettingModel settingModel;
    /**
     * Kept in the fragment, so the box's checked state is restored from here when onSuccess runs
     * again.
     */
    private boolean selfPickup;
    /**
     * Only showOrder writes these values; they hold the last numbers shown on screen.
     */
    private float subTotal, taxes, deliveryCharges, grandTotal;
    private ListView dishList;
    private TextView summary;
    private CheckBox selfPickupBox;
    private Button checkout;

    /**
     * Returns the live static cart and not a copy. It belongs to the class, not to one fragment,
     * so its lines outlive this fragment's views.
     */
    public static LinkedHashMap<String, FoodOrderDetailModel> getOrderDetailModels() {
        return orderDetailModels;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_order, container, false);
        dishList = (ListView) view.findViewById(R.id.dish_list);
        summary = (TextView) view.findViewById(R.id.order_summary);
        selfPickupBox = (CheckBox) view.findViewById(R.id.self_pickup);
        checkout = (Button) view.findViewById(R.id.checkout);
        setButtonColor(checkout);
        ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity) getActivity());
        setProgressDialog();
        // The reply comes back to onSuccess or onError on this fragment.
        ApiClient.RestaurantManagement.getFoodSettings(getActivity(), genericProgressDialog,
                ApiParameters.getFoodModuleMap(getActivity()), this);
        return view;
    }

    @Override
    public void onSuccess(Object response) {
        settingModel = (FoodSettingModel) response;
        // If the settings have no info, the error dialog is shown and nothing below is set up, so
        // the dishes, the box and Checkout stay unwired.
        if (settingModel.getInfo() == null) {
            ApiClient.showErrorDialogOnFragment(getActivity(), true);
            return;
        }
        final ArrayList<FoodOrderDetailModel> dishes = settingModel.getDishes();
        ArrayList<String> rows = new ArrayList<String>();
        for (FoodOrderDetailModel dish : dishes) {
            // Each row is the dish name, two spaces and the price in money form.
            rows.add(dish.getItemName() + "  " + money(dish.getPrice()));
        }
        dishList.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
        dishList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FoodOrderDetailModel dish = dishes.get(position);
                // A dish is looked up in the cart by its item id, so repeated taps add to the same
                // line.
                FoodOrderDetailModel line = orderDetailModels.get(dish.getItemId());
                if (line == null) {
                    // On the first tap the dish object itself becomes the cart line. Its quantity
                    // is reset to 0 and then raised to 1 below; two taps give quantity 2.
                    line = dish;
                    line.setQuantity(0);
                    orderDetailModels.put(dish.getItemId(), line);
                }
                line.setQuantity(line.getQuantity() + 1);
                showOrder();
            }
        });
        // The box is shown only when the selfPickup setting is exactly "1".
        selfPickupBox.setVisibility("1".equals(settingModel.getInfo().getSelfPickup()) ? View.VISIBLE : View.GONE);
        // The saved choice is restored before this call's listener is attached.
        selfPickupBox.setChecked(selfPickup);
        selfPickupBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                selfPickup = isChecked;
                showOrder();
            }
        });
        checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkout fragment gets this fragment so it can read the cart totals and
                // self-pickup choice through the getters.
                FoodCheckoutFragment fragment = (FoodCheckoutFragment) FoodCheckoutFragment.newInstance("", 0);
                fragment.setVariables(MyOrderFragment.this);
                ((ModuleBaseActivity) getActivity()).addFragment(R.id.fragment_container, fragment);
            }
        });
        // The order is drawn at once, so lines left in the static cart from earlier show with
        // fresh totals.
        showOrder();
    }

    @Override
    public void onError(RestError error) {
        ApiClient.showErrorDialogOnFragment(getActivity(), true);
    }

    /** Works out the totals and shows the order lines with them. */
    private void showOrder() {
        StringBuilder text = new StringBuilder();
        // The totals start from zero on each call, so they always come from the current cart and
        // never build up.
        subTotal = 0;
        for (FoodOrderDetailModel line : orderDetailModels.values()) {
            subTotal += line.getPrice() * line.getQuantity();
            text.append(line.getQuantity()).append(" x ").append(line.getItemName()).append("  ")
                    .append(money(line.getPrice() * line.getQuantity())).append('\n');
        }
        text.append(getString(R.string.sub_total, money(subTotal))).append('\n');
        taxes = 0;
        for (FoodTaxModel tax : getTaxModelArrayList()) {
            // Each tax is a percentage of the subtotal. For example, a subtotal of 20 with a 6
            // percent tax gives 1.2.
            float amount = subTotal * tax.getPercentage() / 100;
            // Each tax amount is written back onto its FoodTaxModel, so the settings' tax list
            // carries the amounts last shown.
            tax.setAmount(amount);
            taxes += amount;
            text.append(getString(R.string.tax_line, tax.getName(), tax.getPercentage(), money(amount))).append('\n');
        }
        // There is no delivery charge for self-pickup or an empty cart. For example, a subtotal of
        // 20, tax of 1.2 and a charge of 5 give a grand total of 26.2.
        deliveryCharges = selfPickup || orderDetailModels.isEmpty() ? 0 : settingModel.getInfo().getDeliveryCharge();
        grandTotal = subTotal + taxes + deliveryCharges;
        text.append(getString(R.string.delivery_charge, money(deliveryCharges))).append('\n')
                .append(getString(R.string.grand_total, money(grandTotal)));
        summary.setText(text);
        // Checkout can be pressed only when the cart has at least one line.
        checkout.setEnabled(!orderDetailModels.isEmpty());
    }

    private String money(float amount) {
        // The amount is the currency code, a space, then Utility.round applied to the float's
        // string form.
        return globalSingleton.getAppConfigModel().getCurrency() + " " + Utility.round(String.valueOf(amount));
    }

    public FoodSettingModel getSettingModel() {
        return settingModel;
    }

    public ArrayList<FoodTaxModel> getTaxModelArrayList() {
        // This needs settingModel, which is set in onSuccess. The list returned is the one
        // showOrder writes tax amounts into.
        return settingModel.getTaxes();
    }

    public boolean isSelfPickup() {
        return selfPickup;
    }

    public float getSubTotal() {
        return subTotal;
    }

    public float getTaxes() {
        return taxes;
    }

    public float getDeliveryCharges() {
        return deliveryCharges;
    }

    public float getGrandTotal() {
        return grandTotal;
    }

    @Override
    public String getTitle() {
        return getString(R.string.my_order);
    }
}
