/*
 * The restaurant settings read by MyOrderFragment: info holds the delivery and payment settings,
 * taxes holds the tax rates applied to the subtotal, and dishes holds the menu. It has only
 * getters, so its values come from the reply.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.ArrayList;

/** The restaurant's settings, taxes and dishes. */
public class FoodSettingModel {

    private Info info;
    /**
     * Both lists start empty, so a reply without taxes or dishes gives no tax lines and no dish
     * rows, not a null list.
     */
    private ArrayList<FoodTaxModel> taxes = new ArrayList<FoodTaxModel>();
    private ArrayList<FoodOrderDetailModel> dishes = new ArrayList<FoodOrderDetailModel>();

    public Info getInfo() {
        return info;
    }

    public ArrayList<FoodTaxModel> getTaxes() {
        return taxes;
    }

    public ArrayList<FoodOrderDetailModel> getDishes() {
        return dishes;
    }

    /**
     * The yes/no settings are stored as strings. MyOrderFragment shows the self-pickup box only
     * when selfPickup equals "1".
     */
    public static class Info {
        private String selfPickup;
        private String selfPickupDelayTime;
        private String minimumDeliveryTime;
        /**
         * This is a float added to the grand total when the order is neither for self-pickup nor
         * empty.
         */
        private float deliveryCharge;
        private String cashOnDelivery;
        private String payPal;
        private String paypalBusinessId;
        private String isEghl;
        private String merchantId;
        private String merchantPassword;
        private String isVmoney;

        public String getSelfPickup() { return selfPickup; }
        public String getSelfPickupDelayTime() { return selfPickupDelayTime; }
        public String getMinimumDeliveryTime() { return minimumDeliveryTime; }
        public float getDeliveryCharge() { return deliveryCharge; }
        public String getCashOnDelivery() { return cashOnDelivery; }
        public String getPayPal() { return payPal; }
        public String getPaypalBusinessId() { return paypalBusinessId; }
        public String getIsEghl() { return isEghl; }
        public String getMerchantId() { return merchantId; }
        public String getMerchantPassword() { return merchantPassword; }
        public String getIsVmoney() { return isVmoney; }
    }
}
