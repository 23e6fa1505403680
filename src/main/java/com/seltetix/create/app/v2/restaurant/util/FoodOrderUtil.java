/*
 * A process-wide cart handle whose reset clears, in place, the order detail list returned by
 * MyOrderFragment's static getter.
 */
package com.seltetix.create.app.v2.restaurant.util;

import com.seltetix.create.app.v2.restaurant.fragment.MyOrderFragment;

/** The food order's cart. */
public class FoodOrderUtil {

    private static final FoodOrderUtil instance = new FoodOrderUtil();

    public static FoodOrderUtil getInstance() {
        return instance;
    }

    /** Empties the cart. */
    public void resetData() {
        MyOrderFragment.getOrderDetailModels().clear();
    }
}
