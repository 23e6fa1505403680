/*
 * Shows pickup stores in a spinner, one row per store, using the store's location text.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.content.Context;

import com.seltetix.create.app.v2.get_a_quote.adapters.DestinationAdapter;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;

import java.util.ArrayList;

/** The pickup stores of one city. */
public class PickupLocationAdapter extends DestinationAdapter {

    public PickupLocationAdapter(Context context, ArrayList<LocationModel.Store> stores) {
        super(context, stores);
    }

    @Override
    protected String getText(Object item) {
        // The cast holds because the constructor only takes a list of LocationModel.Store.
        return ((LocationModel.Store) item).getLocation();
    }
}
