/*
 * Shows one city's delivery locations in a spinner. The list comes from the city itself, and each
 * row shows the location's text.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.content.Context;

import com.seltetix.create.app.v2.get_a_quote.adapters.DestinationAdapter;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;

/** The delivery locations of one city. */
public class LocationAdapter extends DestinationAdapter {

    public LocationAdapter(Context context, LocationModel.Info city) {
        // city must not be null, because its getLocations result is used straight away as the
        // adapter's list.
        super(context, city.getLocations());
    }

    @Override
    protected String getText(Object item) {
        return ((LocationModel.Location) item).getLocation();
    }
}
