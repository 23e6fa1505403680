/*
 * Tests the quote screen opened from home against the backend replacement. Three spinners and four
 * number fields are filled, and submit checks them in a fixed order. A valid form asks the server
 * for a rate, shown in a dialog. The tests also cover input filters that limit digits, an origin
 * row that brings up a contact dialog, unserved routes that show the server's message without an
 * amount, and a failed request whose error dialog closes the screen.
 */
package com.seltetix.create.app.v2.get_a_quote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.createappv2.cr_group.R;
import com.gc.materialdesign.views.MaterialSpinner;
import com.seltetix.create.app.v2.TestSupport;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GetAQuoteTest {

    private GetAQuoteActivity activity;
    private MaterialSpinner service, origin, destination;
    private EditText weight, length, width, height;

    @Before
    public void openFromHome() throws Exception {
        activity = TestSupport.start(TestSupport.openModule("get_a_quote"));
        service = activity.findViewById(R.id.service_spinner);
        origin = activity.findViewById(R.id.origin_spinner);
        destination = activity.findViewById(R.id.destination_spinner);
        weight = activity.findViewById(R.id.et_weight);
        length = activity.findViewById(R.id.et_lenght);
        width = activity.findViewById(R.id.et_width);
        height = activity.findViewById(R.id.et_height);
        // The spinners are filled by a request, so setup waits until the service spinner has an
        // adapter.
        TestSupport.waitUntil(() -> service.getAdapter() != null);
    }

    @Test
    public void quoteShowsTheRateTheBackendComputedFromTheVolumeWeight() {
        // Express to Singapore: 10 + 5 per kg; 40x30x20 cm is 4.8 kg by volume, more than its 2 kg
        fill(0, 0, 2, "2", "40", "30", "20");
        // The rate is 10 + 5 × 4.8 = 34, shown in USD with two decimals.
        submit();
        TestSupport.waitUntil(() -> quoteDialogShowing());
        assertEquals("USD 34.00", dialogText());
        // The amount row is visible only for a priced quote; in the unserved-route test it is
        // gone.
        assertEquals(View.VISIBLE, dialog().findViewById(R.id.tv_received_amt).getVisibility());
    }

    @Test
    public void checksRunInOrderEachWithItsMessage() {
        Runnable[] fixes = {() -> pick(service, 0), () -> pick(origin, 0), () -> pick(destination, 2),
                () -> type(weight, "1"), () -> type(length, "1"), () -> type(width, "1")};
        int[] messages = {R.string.select_service_type, R.string.select_origin, R.string.select_destination,
                R.string.enter_valid_weight, R.string.enter_valid_length, R.string.enter_valid_width,
                R.string.enter_valid_height};
        // Each round submits, expects the message of the first failing check, dismisses it and
        // fixes only that field. Seven messages therefore need six fixes, and height stays empty
        // and fails last.
        for (int i = 0; i < messages.length; i++) {
            submit();
            assertEquals(activity.getString(messages[i]), dialogText());
            dialog().findViewById(R.id.btn_ok).performClick();
            if (i < fixes.length) {
                fixes[i].run();
            }
        }
    }

    @Test
    public void filtersKeepSixPointThreeDigitsForWeightFourPointTwoForSizesAndMakeALonePointZeroPoint() {
        // Characters arrive one at a time, so the seventh whole digit and the fourth decimal are
        // refused: 1234567.8901 ends as 123456.890.
        type(weight, "1234567.8901");
        assertEquals("123456.890", weight.getText().toString());
        for (EditText size : new EditText[]{length, width, height}) {
            type(size, "12345.678");
            // Sizes allow four whole digits and two decimals, so 12345.678 ends as 1234.67.
            assertEquals("1234.67", size.getText().toString());
            size.setText("");
            type(size, ".");
            // A point typed into an empty field becomes 0.
            assertEquals("0.", size.getText().toString());
        }
    }

    @Test
    public void filtersJudgeAnEditWhereTheCursorIs() {
        type(length, "1234");
        // Replacing all four digits with one is accepted because the result fits the limit.
        length.getText().replace(0, 4, "5");
        assertEquals("5", length.getText().toString());
        type(width, "1234.5");
        // Inserting at the front would give five whole digits, so the insert is refused even
        // though the decimals fit.
        width.getText().insert(0, "9");
        assertEquals("1234.5", width.getText().toString());
    }

    @Test
    public void originOutsideTheOriginListShowsTheContactDialogWhoseOkResetsTheSpinner() {
        // Picking the third origin row shows the contact message at once, without any submit.
        pick(origin, 2);
        assertEquals(activity.getString(R.string.contact_dpex), dialogText());
        dialog().findViewById(R.id.btn_ok).performClick();
        idle();
        // OK moves the origin spinner back to the hint row.
        assertEquals(0, origin.getSelectedItemPosition());
    }

    @Test
    public void unservedRouteShowsTheBackendsMessageWithoutARate() {
        // Service row 1 from the first origin to the fifth destination is a route the server
        // refuses, so its message takes the amount's place.
        fill(1, 0, 4, "1", "1", "1", "1");
        submit();
        TestSupport.waitUntil(() -> quoteDialogShowing());
        assertEquals("This service does not ship from Kuala Lumpur to Bangkok.", dialogText());
        assertEquals(View.GONE, dialog().findViewById(R.id.tv_received_amt).getVisibility());
    }

    @Test
    public void quoteIsPricedFromTheOpenModuleAloneSoAnUnknownOneDoesNotShip() {
        fill(0, 0, 2, "2", "40", "30", "20");
        // Pricing uses the open module's relation id, so an id the server does not know prices
        // nothing, even for the route priced above.
        GlobalSingleton.currentlyRelationId = "999";
        submit();
        TestSupport.waitUntil(() -> quoteDialogShowing());
        assertEquals("This service does not ship from Kuala Lumpur to Singapore.", dialogText());
    }

    @Test
    public void requestErrorShowsTheErrorDialogWhoseOkClosesTheScreen() {
        fill(0, 0, 2, "1", "1", "1", "1");
        // The form is valid, so only the request fails once the URL points where nothing listens.
        ApiClient.serverUrl = "http://127.0.0.1:1/";
        submit();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.error_msg), shadowOf(error).getMessage().toString());
        error.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    private void fill(int serviceIndex, int originIndex, int destinationIndex, String... sizes) {
        pick(service, serviceIndex);
        pick(origin, originIndex);
        pick(destination, destinationIndex);
        EditText[] fields = {weight, length, width, height};
        for (int i = 0; i < fields.length; i++) {
            type(fields[i], sizes[i]);
        }
    }

    /** Picks the data row (the hint row is 0). */
    private static void pick(MaterialSpinner spinner, int index) {
        spinner.setSelection(index + 1);
        idle();
    }

    /** Types one character at a time, as a keyboard does. */
    private static void type(EditText field, String text) {
        for (char c : text.toCharArray()) {
            // Appending one character at a time runs the input filters on each keystroke, as a
            // keyboard would; setting the whole string at once does not.
            field.getText().append(c);
        }
    }

    private void submit() {
        activity.findViewById(R.id.get_a_quote_button).performClick();
        idle();
    }

    private static boolean quoteDialogShowing() {
        // True once the latest dialog is showing and has the amount text view that dialogText
        // reads.
        return dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.tv_amount) != null;
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    private static String dialogText() {
        // Validation messages and quotes both appear in the amount text view of the latest dialog.
        return ((TextView) dialog().findViewById(R.id.tv_amount)).getText().toString();
    }

    private static void idle() {
        // Runs pending main-thread work such as spinner selection callbacks and dialog dismissals.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
