/*
 * Drives the feedback screen opened from home against the backend replacement. Choosing a mood
 * reveals the form, the date comes from a picker, and every field is checked on submit. The email
 * is then checked by a request, and the feedback is sent after that check passes. The test reads
 * the stored fields back from the server's list. Success and failure both end in an alert dialog.
 */
package com.seltetix.create.app.v2.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.createappv2.cr_group.R;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.seltetix.create.app.v2.TestSupport;
import com.seltetix.create.app.v2.api.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /**
     * The server keeps each received feedback as a map of form fields. The list is shared across
     * tests, so checks read its last entry or compare its size.
     */
    private final List<Map<String, String>> kept = TestSupport.SERVER.feedback;
    private FeedbackActivity a;

    private EditText field(int id) {
        return a.findViewById(id);
    }

    private void open() throws Exception {
        a = TestSupport.start(TestSupport.openModule("feedback"));
        // The submit button stays hidden until a mood image is tapped.
        assertEquals(View.GONE, a.findViewById(R.id.submit).getVisibility());
        a.findViewById(R.id.happyimage).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.feedback_form_layout).getVisibility());
    }

    /** Taps the date field and picks the day in the picker it opens. */
    private DatePickerDialog pick(int year, int month, int day) {
        field(R.id.date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is a support fragment shown under the activity's tag, so it can be found only
        // after the looper has run the transaction.
        DatePickerDialog picker = (DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag(FeedbackActivity.DATEPICKER_TAG);
        picker.onDayOfMonthSelected(year, month, day);
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    private void fill(String email) {
        pick(2024, 2, 7);
        field(R.id.name).setText("Ann");
        field(R.id.email).setText(email);
        field(R.id.phone).setText("555 0100");
        field(R.id.comment).setText("Great food");
    }

    private AlertDialog submitAndWaitForDialog() {
        a.findViewById(R.id.submit).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedbackFromHomeIsKeptAndOkClearsTheForm() throws Exception {
        open();
        fill("ann@example.com");
        // The picked zero-based month index 2 shows as 3, so the field holds year-month-day with a
        // one-based month and no zero padding.
        assertEquals("2024-3-7", field(R.id.date).getText().toString());
        AlertDialog dialog = submitAndWaitForDialog();
        assertEquals(a.getString(R.string.feedback_success_msg), shadowOf(dialog).getMessage().toString());
        Map<String, String> last = kept.get(kept.size() - 1);
        // The server must receive the name, the picked date, the Happy mood, the comment, and the
        // ids of the application and of the opened module.
        assertEquals("Ann|2024-3-7|Happy|Great food|245|101", String.join("|", last.get("name"), last.get("date"),
                last.get("mood"), last.get("comment"), last.get("application_id"), last.get("relation_id")));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK on the success dialog resets the form, the date included.
        assertEquals("", field(R.id.name).getText().toString());
        assertEquals("", field(R.id.date).getText().toString());
    }

    @Test
    public void everyFieldIsCheckedBeforeAnyRequest() throws Exception {
        open();
        // Submitting an empty form marks all four fields at once, not just the first one that
        // fails.
        a.findViewById(R.id.submit).performClick();
        assertEquals(a.getString(R.string.nameRequired), field(R.id.name).getError().toString());
        assertEquals(a.getString(R.string.validEmailRequired), field(R.id.email).getError().toString());
        assertEquals(a.getString(R.string.phoneNumRequired), field(R.id.phone).getError().toString());
        assertEquals(a.getString(R.string.dateRequired), field(R.id.date).getError().toString());
        fill("ann@");
        // The old error is cleared so the next assertion sees a fresh one. An address with nothing
        // after the at sign fails the local check.
        field(R.id.email).setError(null);
        a.findViewById(R.id.submit).performClick();
        assertEquals(a.getString(R.string.validEmailRequired), field(R.id.email).getError().toString());
        // No progress dialog means no request was started.
        assertFalse(a.genericProgressDialog.isShowing());
    }

    @Test
    public void emailRefusedByTheCheckMarksTheEmailAndSendsNothing() throws Exception {
        open();
        fill("ann@unknown.test");
        int before = kept.size();
        a.findViewById(R.id.submit).performClick();
        // This error comes back from the server's email check, so the test waits for it instead of
        // asserting at once.
        TestSupport.waitUntil(() -> field(R.id.email).getError() != null);
        assertEquals(a.getString(R.string.validEmailRequired), field(R.id.email).getError().toString());
        // An unchanged list size shows that no feedback reached the server.
        assertEquals(before, kept.size());
    }

    @Test
    public void aFutureDateIsRefusedAndAfterAPastOneThisYearStaysSelectable() throws Exception {
        open();
        pick(1999, 2, 7);
        assertEquals("1999-3-7", field(R.id.date).getText().toString());
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog picker = pick(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // After a future day is refused, the picker's max year must still be the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getMaxYear());
        assertEquals(a.getString(R.string.futureDateFeedback), ShadowToast.getTextOfLatestToast());
        // The refused day also clears the date shown before it.
        assertEquals("", field(R.id.date).getText().toString());
    }

    @Test
    public void failedFeedbackRequestShowsTheErrorAndEnablesTheForm() throws Exception {
        open();
        fill("ann@example.com");
        a.findViewById(R.id.submit).performClick();
        // the email check is already on its way; the feedback request then finds no server
        ApiClient.serverUrl = "http://127.0.0.1:1/";
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.error_msg), shadowOf(dialog).getMessage().toString());
        // After the failure the submit button and fields are enabled again, so the user can retry.
        assertTrue(a.findViewById(R.id.submit).isEnabled());
        assertTrue(field(R.id.name).isFocusable());
    }
}
