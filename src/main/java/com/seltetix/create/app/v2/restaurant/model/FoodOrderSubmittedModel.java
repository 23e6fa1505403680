/*
 * The backend's reply to a submitted order: a status and message, plus info carrying the order
 * number and its own message.
 */
package com.seltetix.create.app.v2.restaurant.model;

/** The backend's answer to an order: its number and message. */
public class FoodOrderSubmittedModel {

    private String status;
    private String message;
    private Info info;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public Info getInfo() {
        return info;
    }

    /**
     * The order's details; getInfo may be null if the reply leaves them out.
     */
    public static class Info {
        private String orderNumber;
        private String message;

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getMessage() {
            return message;
        }
    }
}
