package com.seltetix.create.app.v2.youku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.youtube.model.CategoryModel;

import java.util.ArrayList;

/**
 * Adapter class for YouKu category listing
 */
public class YouKuCategoryListAdapter extends GenericBaseAdapter {
    /**
     * Arraylist of CategoryModel
     */
    private ArrayList<CategoryModel> youTubeCategoryList;

    /**
     * Constructor of YouKuCategoryListAdapter.
     *
     * @param context Activity object
     * @param list    Arraylist of CategoryModel
     */
    public YouKuCategoryListAdapter(Context context, ArrayList<CategoryModel> list) {
        super(context);
        // The caller's list is kept, not copied. addObjects appends into that same list.
        this.youTubeCategoryList = list;
    }

    /**
     * Method implemented from its parent class and return size of list
     *
     * @return integer value of size
     */
    @Override
    public int getCount() {
        return youTubeCategoryList.size();
    }

    /**
     * Method return current object to caller
     *
     * @param pos Position of current view
     * @return CategoryModel at the given position
     */
    @Override
    public Object getItem(int pos) {
        return youTubeCategoryList.get(pos);
    }

    /**
     * Method return id of current view
     *
     * @param pos Position of current view
     * @return Position of view
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Method to initialize views from xml file and set corresponding value.
     *
     * @param position    Position of current view
     * @param convertView View object
     * @param parent      ViewGroup object
     * @return View object
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled. The holder is created only at inflation and read back from the tag
        // afterwards.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            /** Get view by inflating from xml file */
            convertView = layoutInflater.inflate(R.layout.contact_us_adapter, null);
            /** Initialize instance of viewHolder */
            viewHolder = new ViewHolder();
            /** Get object of controls bind with their id's */
            viewHolder.categoryNameTextView = (ListingTitleTextView) convertView.findViewById(R.id.category_name);
            /** Set viewHolder as tag of current view */
            convertView.setTag(viewHolder);
        } else {
            /** Get ViewHolder from tag */
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The minimum row height is 9% of the device height, e.g. 2000 px gives 180 px.
        convertView.setMinimumHeight((int) (deviceHeight * 0.09f));
        // Position 0 counts as the first, odd row, so even indexes use the "odd" colours.
        // Color.parseColor throws IllegalArgumentException on a colour string it cannot parse.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            viewHolder.categoryNameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            viewHolder.categoryNameTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        }
        /** Set category name as title value */
        if (youTubeCategoryList.get(position).getCategoryId().intValue() == 0) {
            viewHolder.categoryNameTextView.setText(context.getString(R.string.others));
        } else {
            viewHolder.categoryNameTextView.setText(youTubeCategoryList.get(position).getCategoryName());
        }

        return convertView;
    }

    /**
     * Method to pass list object from its caller
     *
     * @param data Arraylist of category data
     */
    public void addObjects(ArrayList<CategoryModel> data) {
        // Appends without removing duplicates, so calling this twice shows the rows twice.
        youTubeCategoryList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Static ViewHolder class
     */
    public static class ViewHolder {
        /**
         * TextView object for category name
         */
        ListingTitleTextView categoryNameTextView;
    }

}
