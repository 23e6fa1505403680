/*
 * Base class for RecyclerView adapters, built like the other adapter bases: screen size from a
 * BaseActivity context, the shared image loader and options, GlobalSingleton and an inflater. The
 * default overrides create no holder, bind nothing and report zero items, so subclasses must
 * replace them. setImageOnImageView shows loader_animation while the loader fetches a URL into an
 * ImageView.
 */
package com.seltetix.create.app.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.createappv2.cr_group.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.ImageLoadingSingleton;

public class GenericRecyclerViewAdapter extends RecyclerView.Adapter {

    protected Context context;
    protected int deviceWidth;
    protected int deviceHeight;
    protected LayoutInflater layoutInflater;
    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    protected GlobalSingleton globalSingleton;

    /**
     * Throws ClassCastException unless the context is a BaseActivity.
     */
    public GenericRecyclerViewAdapter(Context context) {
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Returns null; a subclass must override this before it reports any items.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // A zero count means RecyclerView never asks for holders from this base class.
        return 0;
    }

    protected void setImageOnImageView(final ImageView imageView,
                                       Object imageUrl) {
        // A null or empty URL shows default_image.
        if (imageUrl != null && !TextUtils.isEmpty(String.valueOf(imageUrl))) {
            // The list-style loader_animation is used here, not the pager animation.
            imageView.setImageResource(R.drawable.loader_animation);
            final AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
            // Restarting resets the animation to frame one, because RecyclerView reuses
            // ImageViews.
            frameAnimation.setVisible(true, true);
            if (!frameAnimation.isRunning()) {
                frameAnimation.start();
            }
            // String.valueOf gives the object's toString(), so non-String URL objects are
            // accepted.
            imageLoader.displayImage(String.valueOf(imageUrl), imageView,
                    options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            // On failure only the animation is stopped; the view's image is left
                            // to the loader.
                            if (frameAnimation.isRunning()) {
                                frameAnimation.stop();
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // The bitmap itself is placed by displayImage, so only the animation
                            // is stopped here.
                            if (frameAnimation.isRunning()) {
                                frameAnimation.stop();
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        } else {
            imageView.setImageResource(R.drawable.default_image);
        }
    }
}
