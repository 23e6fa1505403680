/*
 * Holds the delivery data as a tree of cities, each listing its locations and pickup stores. The
 * types expose only getters. A city's location list starts empty, while its store list and the
 * top-level list start null.
 */
package com.seltetix.create.app.v2.restaurant.model;

import java.util.ArrayList;

/** The cities the restaurant delivers to, each with its locations and pickup stores. */
public class LocationModel {

    private ArrayList<Info> info;

    public ArrayList<Info> getInfo() {
        return info;
    }

    /**
     * Info is an inner, non-static class, unlike Location and Store, so every instance is tied to
     * an enclosing LocationModel.
     */
    public class Info {
        private String cityId;
        private String name;
        private ArrayList<Location> locations = new ArrayList<Location>();
        private ArrayList<Store> stores;

        public String getCityId() {
            return cityId;
        }

        public String getName() {
            return name;
        }

        public ArrayList<Location> getLocations() {
            return locations;
        }

        public ArrayList<Store> getStores() {
            return stores;
        }
    }

    public static class Location {
        private String location;

        public String getLocation() {
            return location;
        }
    }

    public static class Store {
        private String storeId;
        private String location;
        private String address;

        public String getStoreId() {
            return storeId;
        }

        public String getLocation() {
            return location;
        }

        public String getAddress() {
            return address;
        }
    }
}
