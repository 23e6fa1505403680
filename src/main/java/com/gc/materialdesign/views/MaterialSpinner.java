/*
 * Wraps any spinner adapter so that a grey row with the prompt text comes first. Every
 * caller-facing index is shifted by one. The adapter positions, which count the hint, become data
 * indexes for listeners and item lookups, so the hint reads as -1. Hint rows are built fresh each
 * time and tagged, so the caller's adapter never receives one to recycle.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

/**
 * A Spinner whose prompt (android:prompt) is a hint row at position 0 above the adapter's rows.
 * Listeners and getItemAtPosition speak in data indexes (-1 is the hint);
 * getSelectedItemPosition and setSelection count the hint row.
 */
public class MaterialSpinner extends Spinner {

    /**
     * The caller's adapter; the hint adapter reads it on every call, so it must be set before the
     * spinner lays out.
     */
    private SpinnerAdapter dataAdapter;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle, Spinner.MODE_DROPDOWN);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        dataAdapter = adapter;
        // The Spinner itself only ever sees the hint wrapper, never the caller's adapter.
        super.setAdapter(new HintAdapter());
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        super.setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Shifts the wrapper's position down by one: picking the first data row (position
                // 1) reports 0, and the hint (position 0) reports -1.
                listener.onItemSelected(parent, view, position - 1, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    /** The item at this data index; the hint for -1. */
    @Override
    public Object getItemAtPosition(int position) {
        // Takes a data index, not a wrapper position: 0 is the first data row, and any negative
        // index returns the hint text.
        return position < 0 ? hint() : dataAdapter.getItem(position);
    }

    /** Shows the error on the selected row. */
    public void setError(CharSequence error) {
        // When the hint is selected, the selected view is the grey hint TextView, so the error
        // shows on it.
        if (getSelectedView() instanceof TextView) {
            ((TextView) getSelectedView()).setError(error);
        }
    }

    private String hint() {
        // With no prompt set, the hint row is present but empty.
        return getPrompt() == null ? "" : getPrompt().toString();
    }

    /** The data adapter's rows under a hint row. */
    private class HintAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra row for the hint, so 3 data rows give 4 rows.
            return dataAdapter.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? hint() : dataAdapter.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            // Ids are wrapper positions, not the data adapter's ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView() : dataAdapter.getView(position - 1, reusable(convertView), parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView() : dataAdapter.getDropDownView(position - 1, reusable(convertView), parent);
        }

        private View reusable(View convertView) {
            // A recycled view carrying this spinner as its tag is a hint row, so it is withheld
            // and the data adapter must inflate its own.
            return convertView != null && convertView.getTag() == MaterialSpinner.this ? null : convertView;
        }

        private View hintView() {
            TextView view = new TextView(getContext());
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            view.setText(hint());
            view.setTextColor(Color.GRAY);
            // Marks the view as a hint row for the recycling check.
            view.setTag(MaterialSpinner.this);
            return view;
        }
    }
}
