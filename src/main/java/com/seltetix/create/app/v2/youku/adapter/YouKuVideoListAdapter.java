package com.seltetix.create.app.v2.youku.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.GenericBaseAdapter;
import com.seltetix.create.app.v2.generic_views.ListingTitleTextView;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.youtube.model.VideoModel;

import java.util.ArrayList;

/**
 * Adapter class for YouKu video listing using generic list view.
 */
public class YouKuVideoListAdapter extends GenericBaseAdapter {

    /**
     * ArrayList of VideoModel
     */
    public static ArrayList<VideoModel> youKuVideoList;

    /**
     * Constructor of YouKuVideoListAdapter
     *
     * @param context Activity object
     */
    public YouKuVideoListAdapter(Context context) {
        // Passes the context to GenericBaseAdapter.
        super(context);
        // The list is static, so every instance shares it. Creating a new adapter replaces it with
        // an empty list, and earlier adapters then see that list too.
        youKuVideoList = new ArrayList<>();
    }

    /**
     * Method implemented from its parent class and return size of list
     *
     * @return integer value of size
     */
    @Override
    public int getCount() {
        return youKuVideoList.size();
    }

    /**
     * Method return current object to caller
     *
     * @param pos Position of current view
     * @return VideoModel at the given position
     */
    @Override
    public Object getItem(int pos) {
        return youKuVideoList.get(pos);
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // Get view by inflating from xml file
            convertView = layoutInflater.inflate(R.layout.adapter_you_tube, null);
            // Initialize instance of viewHolder
            viewHolder = new ViewHolder();
            // Get object of controls bind with their id's
            viewHolder.mVideoTitleTextView = (ListingTitleTextView) convertView.findViewById(R.id.mVideoTitleTextView);
            // The thumbnail's layout params are cast to FrameLayout.LayoutParams below, so its
            // parent in adapter_you_tube must be a FrameLayout, or a ClassCastException is thrown.
            viewHolder.mThumbImageView = (ImageView) convertView.findViewById(R.id.mThumbImageView);
            viewHolder.youTubeIcon = (ImageView) convertView.findViewById(R.id.tv_play);
            // The play icon is hidden only at inflation. Recycled rows keep it hidden because
            // nothing shows it again.
            viewHolder.youTubeIcon.setVisibility(View.GONE);

            /** Set layout params for the thumbnail */
            FrameLayout.LayoutParams mThumbImageViewParams = (FrameLayout.LayoutParams) viewHolder.mThumbImageView.getLayoutParams();
            // Sizes follow the screen. On a 1080 x 2000 screen the thumbnail is 240 px high, 248
            // px wide, with 20 px top and bottom margins.
            mThumbImageViewParams.height = (int) (deviceHeight * 0.12f);
            mThumbImageViewParams.topMargin = (int) (deviceHeight * 0.01f);
            mThumbImageViewParams.bottomMargin = (int) (deviceHeight * 0.01f);
            mThumbImageViewParams.width = (int) (deviceWidth * 0.23f);
            viewHolder.mThumbImageView.setLayoutParams(mThumbImageViewParams);
            // The bold typeface is set once per inflated view and survives recycling.
            viewHolder.mVideoTitleTextView.setTypeface(TypefaceUtil.getTypeFace(), Typeface.BOLD);
            // Set viewHolder as tag of current view
            convertView.setTag(viewHolder);
        } else {
            // Get ViewHolder from tag
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The minimum row height is 15% of the device height, e.g. 300 px on a 2000 px screen.
        convertView.setMinimumHeight((int) (deviceHeight * 0.15f));
        // Same parity rule as the category list: index 0 uses the odd-row colours.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowBarColor().trim()));
            viewHolder.mVideoTitleTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalOddRowTextColor().trim()));
        } else {
            convertView.setBackgroundColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowBarColor().trim()));
            viewHolder.mVideoTitleTextView.setTextColor(Color.parseColor(globalSingleton.getAppConfigModel().getGlobalEvenRowTextColor().trim()));
        }

        // A failing title is only logged, so one bad item does not stop the row from being
        // returned.
        try {
            /** Set video title as title value */
            viewHolder.mVideoTitleTextView.setText(youKuVideoList.get(position).getTitle());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Method to clear adapter list
     */
    public void clearList() {
        // Clears the static list, which empties every adapter instance.
        youKuVideoList.clear();
        notifyDataSetChanged();
    }

    /**
     * Method to pass list object from its caller
     *
     * @param data Arraylist of video data
     */
    public void addObjects(ArrayList<VideoModel> data) {
        // Appends without removing duplicates. A null list throws NullPointerException, which the
        // video fragment's onSuccess catches.
        youKuVideoList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * ViewHolder class
     */
    private class ViewHolder {
        /**
         * TextView object for video title
         */
        ListingTitleTextView mVideoTitleTextView;
        /**
         * ImageView objects for video thumbnail and play icon
         */
        ImageView mThumbImageView, youTubeIcon;
    }
}
