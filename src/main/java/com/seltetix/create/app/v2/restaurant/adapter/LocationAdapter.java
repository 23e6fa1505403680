package com.seltetix.create.app.v2.restaurant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;

import java.util.ArrayList;

/** The delivery locations of one city. */
public class LocationAdapter extends GenericBaseAdapter {

    private final ArrayList<LocationModel.Location> items;

    public LocationAdapter(Context context, LocationModel.Info city) {
        super(context);
        this.items = city.getLocations();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
        view.setText(items.get(position).getLocation());
        return view;
    }
}
