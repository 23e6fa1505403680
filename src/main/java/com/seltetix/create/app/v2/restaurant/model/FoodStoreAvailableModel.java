package com.seltetix.create.app.v2.restaurant.model;

/** Whether the store is open at the asked time (or now). */
public class FoodStoreAvailableModel {

    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private boolean isStoreAvailable;

        public boolean getIsStoreAvailable() {
            return isStoreAvailable;
        }
    }
}
