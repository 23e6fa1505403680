package com.seltetix.create.app.v2.restaurant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;

import java.util.ArrayList;

/** The cities of a city spinner. */
public class CityAdapter extends GenericBaseAdapter {

    private final ArrayList<LocationModel.Info> items;

    public CityAdapter(Context context, ArrayList<LocationModel.Info> cities) {
        super(context);
        this.items = cities;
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
        view.setText(items.get(position).getName());
        return view;
    }
}
