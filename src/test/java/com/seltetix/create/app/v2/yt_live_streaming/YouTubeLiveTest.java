/*
 * Robolectric tests of the YouTube live module. Its two tabs, Live and Completed, each list the
 * channel's videos of one kind, and the Completed list pages through results. Further tests cover
 * a module without data and a refused developer key. open sets the relation id after the intent is
 * built, so the activity loads that module's data. page waits until both tab pages exist.
 */
package com.seltetix.create.app.v2.yt_live_streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.TestSupport;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.yt_live_streaming.models.SeparateDataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class YouTubeLiveTest {

    /** Opens the live module from home, as the given module (relation id) when not null. */
    private static YouTubeLiveActivity open(String relationId) throws Exception {
        android.content.Intent intent = TestSupport.openModule("youtube_live");
        if (relationId != null) {
            GlobalSingleton.currentlyRelationId = relationId;
        }
        return TestSupport.start(intent);
    }

    /** The list of the tab at the position, once the pages show. */
    private static ListView page(YouTubeLiveActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // The pager has both pages once it has two children; the first child of each page is its
        // list.
        TestSupport.waitUntil(() -> pager.getChildCount() == 2);
        return (ListView) ((ViewGroup) pager.getChildAt(position)).getChildAt(0);
    }

    private static String title(ListView list, int position) {
        // The item is read from the adapter rather than from a row view, so rows off screen can be
        // checked.
        return ((SeparateDataModel) list.getAdapter().getItem(position)).getTitle();
    }

    @Test
    public void homeOpensTwoTabsWithTheChannelsLiveAndCompletedVideos() throws Exception {
        YouTubeLiveActivity activity = open(null);
        ListView live = page(activity, 0);
        ListView completed = page(activity, 1);
        assertEquals(2, live.getAdapter().getCount());
        assertEquals("Sunday Service Live", title(live, 0));
        assertEquals(6, completed.getAdapter().getCount());
        assertEquals("Past Stream 1", title(completed, 0));
        // getChildAt(1) is the second laid-out row of the Live list.
        TextView rowTitle = live.getChildAt(1).findViewById(R.id.videoTitle);
        assertEquals("Kitchen Live: Noodles", rowTitle.getText().toString());
        ImageView thumb = live.getChildAt(1).findViewById(R.id.videoThumbnail);
        // the served thumbnail.png is 32 px wide (the default image 16)
        TestSupport.waitUntil(() -> thumb.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) thumb.getDrawable()).getBitmap().getWidth() == 32);

        ViewGroup strip = activity.findViewById(R.id.slidingTabs);
        TextView completedTab = (TextView) strip.getChildAt(1);
        assertEquals("Live", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals("Completed", completedTab.getText().toString());
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) strip.getBackground()).getColor());
        assertEquals(Color.WHITE, completedTab.getCurrentTextColor());
        completedTab.performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void completedListFetchesItsNextPageAtItsEndUntilNoTokenIsLeft() throws Exception {
        ListView completed = page(open(null), 1);
        assertEquals(6, completed.getAdapter().getCount());
        // Selecting the last of the 6 loaded rows fetches the next page. The backend's first
        // answer held 6 items and nextPageToken "6", so the second page starts at offset 6 and
        // gives items 7 and 8. With 8 found in all, end equals the count, and no token is sent.
        completed.setSelection(5);
        TestSupport.waitUntil(() -> completed.getAdapter().getCount() == 8);
        assertEquals("Past Stream 8", title(completed, 7));
        // At the last row, with no token left, the list must not ask again.
        completed.setSelection(7);
        shadowOf(Looper.getMainLooper()).idle();
        // no token left: no request starts (each shows a progress dialog)
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(8, completed.getAdapter().getCount());
    }

    @Test
    public void moduleWithoutLiveStreamInfoShowsEmptyTabs() throws Exception {
        // The backend has no live-stream info for relation 999 and answers status "0". Both tabs
        // stay empty and no error dialog shows.
        YouTubeLiveActivity activity = open("999");
        assertEquals(0, page(activity, 0).getAdapter().getCount());
        assertEquals(0, page(activity, 1).getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void refusedDeveloperKeyShowsTheErrorDialogWhoseOkClosesTheScreen() throws Exception {
        // Relation 106's developer key is not among the backend's keys, so youtubeSearch throws
        // and the request ends in HTTP 500. The error dialog shows, the pager never gets an
        // adapter, and OK finishes the activity.
        YouTubeLiveActivity activity = open("106");
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_msg), shadowOf(dialog).getMessage().toString());
        assertNull(((ViewPager) activity.findViewById(R.id.pager)).getAdapter());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
