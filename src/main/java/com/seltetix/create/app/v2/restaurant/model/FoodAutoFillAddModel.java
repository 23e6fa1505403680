/*
 * The user's last delivery address from the backend, read only through getters. getInfoInstance is
 * null when the backend has none.
 */
package com.seltetix.create.app.v2.restaurant.model;

/** The backend's last address a user ordered to (info is null when there is none). */
public class FoodAutoFillAddModel {

    private Info info;

    public Info getInfoInstance() {
        return info;
    }

    /**
     * Holds plain strings with no setters; they are set only when the object is built from the
     * reply.
     */
    public static class Info {
        private String name;
        private String mobile;
        private String address;
        private String pincode;
        private String cityName;
        private String locationName;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }

        public String getPincode() {
            return pincode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getLocationName() {
            return locationName;
        }
    }
}
