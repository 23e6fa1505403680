/*
 * Base class for fragments hosted by a BaseActivity. onAttach reads the screen size from the host
 * and takes the shared image loader, display options and GlobalSingleton, so every helper here
 * needs the fragment attached first. The helpers load pager images behind a frame-animation
 * placeholder, load a module or global background, start activities with a slide transition, and
 * build a non-cancelable loading dialog. onResume pushes getTitle() to the host when the host is a
 * ModuleBaseActivity, while setScreenTitle and setButtonColor cast the host without checking.
 */
package com.seltetix.create.app.v2;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.createappv2.cr_group.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.ImageLoadingSingleton;

public abstract class BaseFragment extends Fragment {

    /**
     * Screen width and height copied from the host in onAttach; both are zero before the fragment
     * is attached.
     */
    protected int deviceWidth;
    protected int deviceHeight;
    /**
     * Created by setProgressDialog and null until that has run.
     */
    protected GenericProgressDialog genericProgressDialog;
    public static final int COUPON_REQ_CODE = 1010;

    protected ImageLoader imageLoader;
    protected DisplayImageOptions options;
    protected GlobalSingleton globalSingleton;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be a BaseActivity; any other host throws
        // ClassCastException while attaching.
        deviceHeight = ((BaseActivity) getActivity()).getDeviceHeight();
        deviceWidth = ((BaseActivity) getActivity()).getDeviceWidth();

        imageLoader = ImageLoadingSingleton.getInstance();
        options = ImageLoadingSingleton.getDefaultImageDisplayOptions();
        globalSingleton = GlobalSingleton.getInstance();
    }

    protected void setImageOnPagerImageView(final ImageView imageView, final String image_url) {
        // The resource must be an AnimationDrawable because the next line casts getDrawable() to
        // one; it stays on screen while the download runs.
        imageView.setImageResource(R.drawable.pager_loader_animation);

        final AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
        // Passing restart true resets the animation to its first frame, so a reused view does not
        // pick up mid-cycle.
        frameAnimation.setVisible(true, true);
        if (!frameAnimation.isRunning()) {
            frameAnimation.start();
        }

        // A null or empty URL skips the loader and shows default_image, which replaces the
        // animation just started.
        if (!TextUtils.isEmpty(image_url)) {
            imageLoader.displayImage(image_url, imageView, options, new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View targetView) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View targetView,
                                            FailReason failReason) {
                    // On failure only the animation is stopped; no fallback image is set here.
                    if (frameAnimation.isRunning()) {
                        frameAnimation.stop();
                    }

                }

                @Override
                public void onLoadingComplete(String imageUri, View targetView,
                                              Bitmap loadedImage) {
                    // The bitmap replaces the loader drawable, and then the animation is stopped.
                    imageView.setImageBitmap(loadedImage);
                    if (frameAnimation.isRunning()) {
                        frameAnimation.stop();
                    }

                }

                @Override
                public void onLoadingCancelled(String imageUri, View targetView) {

                }
            });
        } else {
            imageView.setImageResource(R.drawable.default_image);
        }
    }

    protected void startNewActivity(Intent intent, View sharedView) {
        // Scene transitions need API 21 or later, so older devices get a plain start. Both
        // branches then apply the same slide animation.
        if (Build.VERSION.SDK_INT >= 21) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), sharedView, "");
            getActivity().startActivity(intent, options.toBundle());
        } else {
            getActivity().startActivity(intent);
        }
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Same start and slide transition as the overload above, but without a shared element.
     */
    protected void startNewActivity(Intent intent) {
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Call this before using genericProgressDialog. The dialog ignores back presses and outside
     * touches, so the caller has to dismiss it.
     */
    protected void setProgressDialog() {
        genericProgressDialog = new GenericProgressDialog(getActivity());
        genericProgressDialog.setCanceledOnTouchOutside(false);
        genericProgressDialog.setCancelable(false);
        genericProgressDialog.setMessage(getString(R.string.loading));
    }

    /**
     * Loads the module background image (or the global one) into the view with the given id.
     */
    public void setBackground(final View view, final int layoutMainId) {
        // The module background for GlobalSingleton.currentlyRelationId is tried first. Any
        // exception, such as a missing list or entry, is swallowed and leaves the URL empty, so
        // the global background is used instead.
        String image_url = "";
        try {
            image_url = globalSingleton.getAppModuleConfigList().get(GlobalSingleton.currentlyRelationId).getBackgroundAndroidImage();
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(image_url)) {
            image_url = globalSingleton.getAppConfigModel().getGlobalBackgroundAndroidImage();
        }

        // White shows at once and is replaced only when the image loads; if loading fails or is
        // cancelled it stays white.
        view.findViewById(layoutMainId).setBackground(getResources().getDrawable(R.drawable.white_bg));
        // loadImage is not bound to a view, so the completion callback looks the view up by id and
        // sets the bitmap as its background.
        imageLoader.loadImage(image_url, options, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View targetView) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View targetView, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View targetView, Bitmap loadedImage) {
                BitmapDrawable drawable = new BitmapDrawable(loadedImage);
                if (drawable != null) {
                    view.findViewById(layoutMainId).setBackgroundDrawable(drawable);
                } else {
                    view.findViewById(layoutMainId).setBackgroundColor(Color.WHITE);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View targetView) {

            }
        });
    }

    public abstract String getTitle();

    /**
     * Nothing happens unless getTitle() returns non-null and the host is a ModuleBaseActivity.
     */
    public void setTitle() {
        if (null != getTitle()) {
            String title = null == getTitle() ? "" : getTitle();
            if (getActivity() instanceof ModuleBaseActivity) {
                ((ModuleBaseActivity) getActivity()).setScreenTitle(title);
            }
        }
    }

    /**
     * Unchecked cast: a host that is not a ModuleBaseActivity throws ClassCastException.
     */
    public void setScreenTitle(String title) {
        ((ModuleBaseActivity) getActivity()).setScreenTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is applied again on every resume, so coming back to this fragment restores its
        // title on the host.
        setTitle();
    }

    /**
     * Button styling is delegated to the host, with the same unchecked cast as setScreenTitle.
     */
    public void setButtonColor(Button button) {
        ((ModuleBaseActivity) getActivity()).setButtonColor(button);
    }
}
