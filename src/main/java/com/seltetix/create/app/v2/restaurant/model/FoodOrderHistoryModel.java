/*
 * The user's past orders, each with a number, a date and a grand total, read by
 * FoodOrderHistoryFragment to build its rows.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.ArrayList;

/** A user's past orders, newest first. */
public class FoodOrderHistoryModel {

    /**
     * Starts as an empty list, so reading it is safe even when the reply has no orders.
     */
    private ArrayList<Order> info = new ArrayList<Order>();

    public ArrayList<Order> getInfo() {
        return info;
    }

    public static class Order {
        private String orderNumber;
        private String orderDate;
        private float grandTotal;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public float getGrandTotal() {
            return grandTotal;
        }
    }
}
