/*
 * The order body posted to the backend, built only through setters. It holds who is ordering, the
 * money totals, the delivery user or the pickup details, the order lines and the tax lines. There
 * are no getters, so it is meant to be serialized whole. User and PickupDetails are made by the
 * factory methods, filled in, and then attached with setUser and setPickupDetails.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.ArrayList;

/** The order sent to the backend (as JSON). */
public class FoodOrderSubmitModel {

    private String relationId;
    private String appUserId;
    private String deviceId;
    private String currency;
    private String couponId;
    private String couponReedemEmailId;
    /**
     * Matches the self-pickup box in MyOrderFragment, which also sets the delivery charge to zero.
     */
    private boolean selfPickup;
    private int paymentBy;
    /**
     * These figures match MyOrderFragment's getters, where grandTotal is subTotal plus taxes plus
     * deliveryCharge.
     */
    private float subTotal;
    private float taxes;
    private float deliveryCharge;
    private float discount;
    private float grandTotal;
    private User user;
    private PickupDetails pickupDetails;
    private ArrayList<OrderModel> orderDetails;
    /**
     * Holds FoodTaxModel entries whose amounts showOrder has written from the subtotal.
     */
    private ArrayList<FoodTaxModel> taxDetail;

    /**
     * Each call returns a new, empty User that is not attached to this order until setUser is
     * called.
     */
    public User getNewUserInstance() {
        return new User();
    }

    /**
     * Each call returns new, empty PickupDetails that are not attached until setPickupDetails is
     * called.
     */
    public PickupDetails getNewPickupDetailsInstance() {
        return new PickupDetails();
    }

    public void setRelationId(String relationId) { this.relationId = relationId; }
    public void setAppUserId(String appUserId) { this.appUserId = appUserId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setCurrency(String currency) { this.currency = currency; }
    public void setCouponId(String couponId) { this.couponId = couponId; }
    public void setCouponReedemEmailId(String email) { this.couponReedemEmailId = email; }
    public void setSelfPickup(boolean selfPickup) { this.selfPickup = selfPickup; }
    public void setPaymentBy(int paymentBy) { this.paymentBy = paymentBy; }
    public void setSubTotal(float subTotal) { this.subTotal = subTotal; }
    public void setTaxes(float taxes) { this.taxes = taxes; }
    public void setDeliveryCharge(float deliveryCharge) { this.deliveryCharge = deliveryCharge; }
    public void setDiscount(float discount) { this.discount = discount; }
    public void setGrandTotal(float grandTotal) { this.grandTotal = grandTotal; }
    public void setUser(User user) { this.user = user; }
    public void setPickupDetails(PickupDetails pickupDetails) { this.pickupDetails = pickupDetails; }
    public void setOrderDetails(ArrayList<OrderModel> orderDetails) { this.orderDetails = orderDetails; }
    public void setTaxDetail(ArrayList<FoodTaxModel> taxDetail) { this.taxDetail = taxDetail; }

    /**
     * The contact and delivery address for the order, set field by field. It has no getters.
     */
    public static class User {
        private String name;
        private String mobileNo;
        private String email;
        private String address;
        private String cityName;
        private String locationName;
        private String pinCode;
        private String comments;

        public void setName(String name) { this.name = name; }
        public void setMobileNo(String mobileNo) { this.mobileNo = mobileNo; }
        public void setEmail(String email) { this.email = email; }
        public void setAddress(String address) { this.address = address; }
        public void setCityName(String cityName) { this.cityName = cityName; }
        public void setLocationName(String locationName) { this.locationName = locationName; }
        public void setPinCode(String pinCode) { this.pinCode = pinCode; }
        public void setComments(String comments) { this.comments = comments; }
    }

    /**
     * The chosen pickup city and store, with a date and a time, all stored as strings.
     */
    public static class PickupDetails {
        private String cityId;
        private String cityName;
        private String storeId;
        private String storeLocation;
        private String storeAddress;
        private String pickupDate;
        private String pickupTime;

        public void setCityId(String cityId) { this.cityId = cityId; }
        public void setCityName(String cityName) { this.cityName = cityName; }
        public void setStoreId(String storeId) { this.storeId = storeId; }
        public void setStoreLocation(String storeLocation) { this.storeLocation = storeLocation; }
        public void setStoreAddress(String storeAddress) { this.storeAddress = storeAddress; }
        public void setPickupDate(String pickupDate) { this.pickupDate = pickupDate; }
        public void setPickupTime(String pickupTime) { this.pickupTime = pickupTime; }
    }

    /** An order line, read from a FoodOrderDetailModel's JSON. */
    public static class OrderModel {
        /**
         * These fields have no accessors, so they are filled only when the JSON is read.
         */
        private String itemId;
        private String itemName;
        private float price;
        private int quantity;
    }
}
