package com.seltetix.create.app.v2.get_a_quote.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltetix.create.app.v2.GenericBaseAdapter;

import java.util.List;

/**
 * Places in a spinner, one text row each: origins and destinations, and in subclasses the
 * services and the food module's cities, locations and stores.
 */
public class DestinationAdapter extends GenericBaseAdapter {

    private final List<?> items;

    public DestinationAdapter(Context context, List<?> items) {
        super(context);
        this.items = items;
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = (TextView) (convertView != null ? convertView
                : layoutInflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false));
        row.setText(getText(getItem(position)));
        return row;
    }

    /** The row's text for the item. */
    protected String getText(Object item) {
        return String.valueOf(item);
    }
}
