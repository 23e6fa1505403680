/*
 * Shows LocationModel.Info cities in a spinner by name, using DestinationAdapter's list and rows
 * and changing only the text of each row.
 */
package com.seltetix.create.app.v2.restaurant.adapter;

import android.content.Context;

import com.seltetix.create.app.v2.get_a_quote.adapters.DestinationAdapter;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;

import java.util.ArrayList;

/** The cities of a city spinner. */
public class CityAdapter extends DestinationAdapter {

    public CityAdapter(Context context, ArrayList<LocationModel.Info> cities) {
        super(context, cities);
    }

    @Override
    protected String getText(Object item) {
        // The cast holds because the constructor only takes a list of LocationModel.Info.
        return ((LocationModel.Info) item).getName();
    }
}
