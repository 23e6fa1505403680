/*
 * Robolectric tests of the YouKu video module: the category list opened from home, one category's
 * videos, the single-category and empty cases, and failed requests. Each test builds an intent,
 * either from openModule or from videos. It may then set GlobalSingleton.currentlyRelationId to
 * load another module's data before starting the activity. It waits through list until the
 * backend's rows arrive.
 */
package com.seltetix.create.app.v2.youku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.createappv2.cr_group.R;
import com.seltetix.create.app.v2.TestSupport;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class YouKuTest {

    private static ListView list(Activity activity, int id) {
        // The list may not exist yet or may still lack an adapter or rows, since rows arrive after
        // a backend request.
        TestSupport.waitUntil(() -> activity.findViewById(id) != null
                && ((ListView) activity.findViewById(id)).getAdapter() != null
                && ((ListView) activity.findViewById(id)).getCount() > 0);
        return activity.findViewById(id);
    }

    private static TextView row(ListView list, int position, int textId) {
        // A fresh row view is built from the adapter with no view to reuse, so rows that are not
        // on screen can be checked too.
        return list.getAdapter().getView(position, null, list).findViewById(textId);
    }

    private static Intent videos(String categoryId) {
        return new Intent(RuntimeEnvironment.getApplication(), YouKuVideoListActivity.class)
                .putExtra("categoryId", categoryId).putExtra("categoryName", "Music");
    }

    @Test
    public void homeOpensTheCategoriesAndATappedCategoryListsItsVideos() throws Exception {
        Intent intent = TestSupport.openModule("youku");
        assertEquals(YouKuCategoryListActivity.class.getName(), intent.getComponent().getClassName());
        Activity categories = TestSupport.start(intent);
        ListView list = list(categories, R.id.youTubeListView);
        assertEquals(3, list.getCount());
        // Row 0 is the "others" entry, drawn with dark blue text on a light blue background. Other
        // rows, such as Travel at row 1, have a white background.
        TextView others = row(list, 0, R.id.category_name);
        assertEquals(categories.getString(R.string.others), others.getText().toString());
        assertEquals(Color.parseColor("#0D47A1"), others.getCurrentTextColor());
        assertEquals(Color.parseColor("#E3F2FD"), ((ColorDrawable) others.getBackground()).getColor());
        TextView travel = row(list, 1, R.id.category_name);
        assertEquals("Travel", travel.getText().toString());
        assertEquals(Color.parseColor("#FFFFFF"), ((ColorDrawable) travel.getBackground()).getColor());

        // Tapping row 1 starts the video list with categoryId "1". The new screen takes its title
        // from the category name.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(categories).getNextStartedActivity();
        assertEquals(YouKuVideoListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("categoryId"));
        Activity videos = TestSupport.start(next);
        assertEquals("Travel", videos.getTitle().toString());
        ListView videoList = list(videos, R.id.youTubeSubCategoryListView);
        assertEquals(2, videoList.getCount());
        assertEquals("Along the Li River", row(videoList, 1, R.id.mVideoTitleTextView).getText().toString());
    }

    @Test
    public void aSingleCategoryOpensItsVideosAtOnceUnderItsName() throws Exception {
        Intent intent = TestSupport.openModule("youku");
        // The relation id is set after openModule and before start, so the screen loads relation
        // 106's data. The video list shows at once, and youTubeListView is not in the layout.
        GlobalSingleton.currentlyRelationId = "106";
        Activity activity = TestSupport.start(intent);
        ListView videoList = list(activity, R.id.youTubeSubCategoryListView);
        assertEquals("Morning headlines", row(videoList, 0, R.id.mVideoTitleTextView).getText().toString());
        assertEquals("News", activity.getTitle().toString());
        assertNull(activity.findViewById(R.id.youTubeListView));
    }

    @Test
    public void noCategoriesOrNoVideosShowTheEmptyMessage() throws Exception {
        Intent intent = TestSupport.openModule("youku");
        // The backend's youkuModule gives an empty array for relation 999, so the empty text must
        // show.
        GlobalSingleton.currentlyRelationId = "999";
        Activity categories = TestSupport.start(intent);
        TestSupport.waitUntil(() -> categories.findViewById(R.id.empty_text_view) != null
                && categories.findViewById(R.id.empty_text_view).getVisibility() == View.VISIBLE);

        GlobalSingleton.currentlyRelationId = "104";
        // Category "2" of relation 104 comes back without videos, so the empty text shows and the
        // list has no rows.
        Activity videos = TestSupport.start(videos("2"));
        TestSupport.waitUntil(() -> videos.findViewById(R.id.empty_text_view).getVisibility() == View.VISIBLE);
        assertEquals(0, ((ListView) videos.findViewById(R.id.youTubeSubCategoryListView)).getCount());
    }

    @Test
    public void aFailedRequestShowsTheErrorDialogWhoseOkClosesTheScreen() throws Exception {
        Intent intent = TestSupport.openModule("youku");
        // Nothing listens on port 1, so each screen's first request fails.
        ApiClient.serverUrl = "http://127.0.0.1:1/";
        for (Intent screen : new Intent[]{intent, videos("1")}) {
            Activity activity = TestSupport.start(screen);
            // The owner check keeps the first screen's dialog from ending the wait for the second
            // screen.
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                    && ShadowDialog.getLatestDialog().getOwnerActivity() == activity);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.error_msg), shadowOf(dialog).getMessage().toString());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
        }
    }
}
