/*
 * Base class for ListView-style adapters. The constructor reads the screen size from the
 * BaseActivity passed as context and takes the shared image loader, display options,
 * GlobalSingleton and a LayoutInflater for subclasses. The adapter methods return empty defaults
 * (zero count, null item and view), so subclasses override what they display. setImageOnImageView
 * shows a frame animation while a URL downloads into an ImageView.
 */
package com.seltetix.create.app.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.createappv2.cr_group.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.ImageLoadingSingleton;

public class GenericBaseAdapter extends BaseAdapter {

    protected Context context;
    protected int deviceWidth;
    protected int deviceHeight;
    protected LayoutInflater layoutInflater;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    protected GlobalSingleton globalSingleton;

    /**
     * The context must be a BaseActivity; any other context, such as an application context,
     * throws ClassCastException at the cast below.
     */
    public GenericBaseAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoadingSingleton.getInstance();
        options = ImageLoadingSingleton.getDefaultImageDisplayOptions();
        BaseActivity activity = (BaseActivity) context;
        deviceHeight = activity.getDeviceHeight();
        deviceWidth = activity.getDeviceWidth();
        layoutInflater = LayoutInflater.from(context);
        globalSingleton = GlobalSingleton.getInstance();
    }

    @Override
    public int getCount() {
        // Empty defaults: with a zero count no rows are requested until a subclass overrides
        // these.
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * A null or empty URL shows default_image; any other goes to the loader.
     */
    protected void setImageOnImageView(final ImageView imageView,
                                       Object imageUrl) {
        // String.valueOf on a non-null object returns its toString(), so URL objects other than
        // String also work.
        if(imageUrl != null && !TextUtils.isEmpty(String.valueOf(imageUrl))) {
            imageView.setImageResource(R.drawable.loader_animation);
            // The cast requires loader_animation to be an AnimationDrawable resource.
            final AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
            // Restarting from the first frame keeps a recycled row from resuming a half-played
            // animation.
            frameAnimation.setVisible(true, true);
            if (!frameAnimation.isRunning()) {
                frameAnimation.start();
            }
            imageLoader.displayImage(String.valueOf(imageUrl), imageView,
                    options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            // On failure only the animation is stopped; what the view then shows
                            // is left to the loader and its options.
                            if(frameAnimation.isRunning()) {
                                frameAnimation.stop();
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // Unlike the pager version, the bitmap is not set here; displayImage
                            // places it into the view itself.
                            if(frameAnimation.isRunning()) {
                                frameAnimation.stop();
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }else {
            imageView.setImageResource(R.drawable.default_image);
        }
    }
}
