/*
 * Base class for ViewPager adapters, with the same constructor setup as the list adapter base:
 * screen size from the BaseActivity context, the shared loader and options, GlobalSingleton and an
 * inflater. The defaults report no pages and match no view, so subclasses must override them for
 * anything to show. setImageOnImageView shows the pager loading animation until the URL's bitmap
 * arrives and then sets the bitmap itself.
 */
package com.seltetix.create.app.v2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.createappv2.cr_group.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.ImageLoadingSingleton;

public class GenericPagerAdapter extends PagerAdapter {

    protected Context context;
    protected int deviceWidth;
    protected int deviceHeight;
    protected LayoutInflater layoutInflater;
    /**
     * Private, unlike in the other adapter bases, so subclasses reach the loader only through
     * setImageOnImageView.
     */
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    protected GlobalSingleton globalSingleton;

    public GenericPagerAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoadingSingleton.getInstance();
        options = ImageLoadingSingleton.getDefaultImageDisplayOptions();
        // The cast requires the context to be a BaseActivity, or construction throws
        // ClassCastException.
        BaseActivity activity = (BaseActivity) context;
        deviceHeight = activity.getDeviceHeight();
        deviceWidth = activity.getDeviceWidth();
        layoutInflater = LayoutInflater.from(context);
        globalSingleton = GlobalSingleton.getInstance();
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Returning false means no page view is ever matched to its object, so this must be
        // overridden for pages to appear.
        return false;
    }

    protected void setImageOnImageView(final ImageView imageView,
                                       Object imageUrl) {
        // Here the URL is read through toString() after the null check; a null or empty value
        // shows default_image.
        if (imageUrl != null && !TextUtils.isEmpty(imageUrl.toString())) {
            imageView.setImageResource(R.drawable.pager_loader_animation);
            final AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
            // Restart from the first frame so a reused page does not continue an old cycle.
            frameAnimation.setVisible(true, true);
            if (!frameAnimation.isRunning()) {
                frameAnimation.start();
            }
            imageLoader.displayImage(imageUrl.toString(), imageView,
                    options, new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            if (frameAnimation.isRunning()) {
                                frameAnimation.stop();
                            }
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view,
                                                      Bitmap loadedImage) {
                            // The bitmap is set explicitly before the animation is stopped.
                            imageView.setImageBitmap(loadedImage);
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
