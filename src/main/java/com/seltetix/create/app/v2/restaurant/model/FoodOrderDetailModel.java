package com.seltetix.create.app.v2.restaurant.model;

/** A dish of the menu and, with its quantity, a line of the order. */
public class FoodOrderDetailModel {

    private String itemId;
    private String itemName;
    private float price;
    private int quantity;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public float getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
