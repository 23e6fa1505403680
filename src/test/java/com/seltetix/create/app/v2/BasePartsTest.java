/*
 * Checks the shared base adapters and the base fragment through small subclasses: a pager and a
 * recycler adapter that each show one image an URL, and a fragment that names itself. The adapter
 * test expects a running loader animation for an URL and the default image when there is none. The
 * fragment test expects the fragment's title on the activity and a progress dialog that is built
 * hidden and not cancelable.
 */
package com.seltetix.create.app.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.createappv2.cr_group.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasePartsTest {

    /** Example pager: one image page an URL. */
    static class ImagePagerAdapter extends GenericPagerAdapter {
        final String[] urls;

        ImagePagerAdapter(ModuleBaseActivity activity, String... urls) {
            super(activity);
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is its own key object, because instantiateItem returns the view itself.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView page = new ImageView(context);
            // The base class picks between the loader and the default image from the URL it is
            // given.
            setImageOnImageView(page, urls[position]);
            container.addView(page);
            return page;
        }
    }

    /** Example recycler adapter: one image row an URL. */
    static class ImageRowsAdapter extends GenericRecyclerViewAdapter {
        final String[] urls;

        ImageRowsAdapter(ModuleBaseActivity activity, String... urls) {
            super(activity);
            this.urls = urls;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // ViewHolder is abstract, so an empty anonymous subclass is enough to wrap the image
            // view.
            return new RecyclerView.ViewHolder(new ImageView(context)) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            setImageOnImageView((ImageView) holder.itemView, urls[position]);
        }

        @Override
        public int getItemCount() {
            return urls.length;
        }
    }

    public static class TitledFragment extends BaseFragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            FrameLayout root = new FrameLayout(getActivity());
            root.setId(R.id.module_list);
            return root;
        }

        @Override
        public String getTitle() {
            return "Titled";
        }
    }

    /**
     * Reads, through Robolectric's shadow, which drawable resource the view's current image was
     * created from.
     */
    private static int resourceOf(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void adaptersShowTheLoaderForAnUrlAndTheDefaultImageForNone() {
        ModuleBaseActivity activity = Robolectric.buildActivity(ModuleBaseActivity.class).setup().get();
        FrameLayout pages = new FrameLayout(activity);
        // Page 0 has an URL, so it shows the animated loader at once; page 1 has none and gets the
        // default image.
        ImagePagerAdapter pager = new ImagePagerAdapter(activity, "http://127.0.0.1:1/a.png", null);
        ImageView loading = (ImageView) pager.instantiateItem(pages, 0);
        assertTrue(((AnimationDrawable) loading.getDrawable()).isRunning());
        assertEquals(R.drawable.default_image, resourceOf((ImageView) pager.instantiateItem(pages, 1)));

        // Row 0 is an empty string and expects the default image. Row 1 is the text null and
        // expects the loader, so that text counts as an URL. Row 2 is a real null and expects the
        // default image again.
        ImageRowsAdapter rows = new ImageRowsAdapter(activity, "", "null", null);
        RecyclerView.ViewHolder empty = rows.onCreateViewHolder(pages, 0);
        rows.onBindViewHolder(empty, 0);
        assertEquals(R.drawable.default_image, resourceOf((ImageView) empty.itemView));
        RecyclerView.ViewHolder named = rows.onCreateViewHolder(pages, 0);
        rows.onBindViewHolder(named, 1);
        assertEquals(R.drawable.loader_animation, resourceOf((ImageView) named.itemView));
        // Rebinding the same holder to a null row must swap its loader for the default image.
        rows.onBindViewHolder(named, 2);
        assertEquals(R.drawable.default_image, resourceOf((ImageView) named.itemView));

        // The list adapter is called directly and must follow the same rule for a null URL.
        GenericBaseAdapter list = new GenericBaseAdapter(activity);
        ImageView nullUrl = new ImageView(activity);
        list.setImageOnImageView(nullUrl, null);
        assertEquals(R.drawable.default_image, resourceOf(nullUrl));
    }

    @Test
    public void fragmentSetsTitleAndBuildsProgressDialog() {
        ModuleBaseActivity activity = Robolectric.buildActivity(ModuleBaseActivity.class).setup().get();
        TitledFragment fragment = new TitledFragment();
        // The fragment is added only when the main looper runs, so the title is read after idle.
        activity.addFragment(android.R.id.content, fragment);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Titled", activity.getTitle().toString());

        // setProgressDialog only builds the dialog; it must not be showing yet, and the user must
        // not be able to cancel it.
        fragment.setProgressDialog();
        assertFalse(fragment.genericProgressDialog.isShowing());
        assertFalse(shadowOf(fragment.genericProgressDialog).isCancelable());
    }
}
