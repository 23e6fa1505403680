package com.seltetix.create.app.v2.restaurant.model;

/** A tax of the restaurant: its percentage of the sub total and the amount on this order. */
public class FoodTaxModel {

    private String name;
    private float percentage;
    private float amount;

    public String getName() {
        return name;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
