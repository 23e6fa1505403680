/*
 * Robolectric tests that drive the food-ordering module against the in-process backend. Each test
 * first opens the module from home, taps dishes on the menu fragment, opens checkout and presses a
 * payment button, then reads field errors, dialogs and the cart. The helpers share the activity
 * field and find the shown fragment through fragment_container, so a test must start the activity
 * before it calls current, tapDishes or checkout. Some tests change the backend's live data
 * through backendRestaurant, and undo it in finally blocks; others point ApiClient at a dead port
 * so that requests fail.
 */
package com.seltetix.create.app.v2.restaurant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.createappv2.cr_group.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.seltetix.create.app.v2.TestSupport;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.estore.PaypalWebViewActivity;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.fragment.FoodCheckoutFragment;
import com.seltetix.create.app.v2.restaurant.fragment.FoodOrderHistoryFragment;
import com.seltetix.create.app.v2.restaurant.fragment.MyOrderFragment;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.SavedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.ZoneOffset;
import java.util.TimeZone;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FoodOrderTest {

    /**
     * The JVM's default zone before the test, kept so that restoreZone can put it back after
     * atNoon replaces it for the whole JVM.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private FoodCategoryActivity activity;

    /** The store keeps hours (06-15, 16-24): the tests run at local noon; app and backend share the JVM's zone. */
    @Before
    public void atNoon() {
        // now % 86400000 is the milliseconds past UTC midnight, so the offset is noon minus that,
        // cut to whole minutes. At 09:30 UTC it gives 150 minutes (+02:30), and at 20:00 UTC it
        // gives -480 minutes (-08:00); both make local time 12:00. Truncation toward zero keeps
        // local time within a minute of noon and the offset within ±12 hours.
        int seconds = (int) ((43200000L - System.currentTimeMillis() % 86400000L) / 60000) * 60;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(seconds)));
        // FoodOrderUtil is a single instance for the whole process (getInstance), so resetData is
        // called before each test to keep an earlier test's state from carrying over.
        FoodOrderUtil.getInstance().resetData();
    }

    @After
    public void restoreZone() {
        // TimeZone.setDefault acts on the whole JVM, so the real zone is put back after every
        // test, even a failed one.
        TimeZone.setDefault(zone);
    }

    @Test
    public void twoDishesPaidCashOnDeliveryShowTheOrderNumberAndTheHistoryListsIt() throws Exception {
        // The intent openModule returns for "restaurant" is checked to target FoodCategoryActivity
        // before it is started.
        Intent intent = TestSupport.openModule("restaurant");
        assertEquals(FoodCategoryActivity.class.getName(), intent.getComponent().getClassName());
        activity = TestSupport.start(intent);
        View order = waitForMenu();
        // Row 1 is tapped twice and row 3 once, giving two of one dish and one of another.
        tapDishes(1, 1, 3);
        String summary = ((TextView) order.findViewById(R.id.order_summary)).getText().toString();
        // Worked totals: 2 x 6.00 + 2.00 = 14.00 sub total. VAT at 10% adds 1.40, service at 5%
        // adds 0.70 and delivery adds 2.50, so 14.00 + 1.40 + 0.70 + 2.50 = 18.60.
        // BackendServer.checkOrder sums the same way from its own prices and refuses the order
        // when its total differs by more than 0.03.
        assertTrue(summary, summary.contains("2 x Chicken Satay  USD 12.00\n1 x Iced Lemon Tea  USD 2.00\nSub total: USD 14.00"));
        assertTrue(summary, summary.contains("VAT (10.0%): USD 1.40\nService (5.0%): USD 0.70\nDelivery charge: USD 2.50\nGrand total: USD 18.60"));

        // fill makes every delivery field valid; each following step empties one field to show
        // that clicking cod stops at that check.
        View form = checkout(false);
        fill(form, "ann@example.com");
        set(form, R.id.address, "");
        // With the address empty, cod must set the address error and place no order.
        form.findViewById(R.id.cod).performClick();
        assertEquals(activity.getString(R.string.addressRequired), error(form, R.id.address));
        set(form, R.id.address, "4 Elm Road");
        set(form, R.id.pincode, "");
        // With the address back and the pincode empty, the pincode check is reached, so it runs
        // after the address check.
        form.findViewById(R.id.cod).performClick();
        assertEquals(activity.getString(R.string.pincode_error), error(form, R.id.pincode));
        set(form, R.id.pincode, "12345");
        // With every field valid, the order reaches the backend. The backend numbers it "FO" +
        // (1001 + orders kept so far) and answers the delivery message built from the address and
        // the location name.
        form.findViewById(R.id.cod).performClick();
        String message = orderDialogText();
        assertTrue(message, message.matches("Your order no. is FO\\d+\nIt will be delivered to 4 Elm Road, Riverside."));
        // A placed order empties the cart.
        assertTrue(MyOrderFragment.getOrderDetailModels().isEmpty());

        // button1 of the order dialog leads to the order history. The wait also needs a list row,
        // because the history arrives from the backend.
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        TestSupport.waitUntil(() -> current() instanceof FoodOrderHistoryFragment
                && ((ListView) current().getView().findViewById(R.id.order_list)).getCount() > 0);
        String latest = (String) ((ListView) current().getView().findViewById(R.id.order_list)).getItemAtPosition(0);
        // "Your order no. is " is 18 characters long, so substring(18, first newline) is the order
        // number, e.g. "FO1001". The first history row starts with it because the backend lists a
        // user's orders newest first.
        assertTrue(latest, latest.startsWith("Order " + message.substring(18, message.indexOf('\n')) + ", "));
        assertTrue(latest, latest.endsWith(": USD 18.60"));
        // The action_order_home menu item leads back to MyOrderFragment; idling the main looper
        // lets posted work run before the check.
        shadowOf(activity).clickMenuItem(R.id.action_order_home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current() instanceof MyOrderFragment);
    }

    @Test
    public void checksRunInOrderThenTheEmailCheckThenAPickupOrderGoesThrough() throws Exception {
        // The cart holds one dish (row 0) and uses self pickup. Each clickCodExpecting press
        // reaches the next check in turn: city, location, time, name, mobile, mobile length, email
        // and email format.
        openFood();
        tapDishes(0);
        View form = checkout(true);
        clickCodExpecting(form, R.id.pickup_city_spinner, R.string.city_error);
        select(form, R.id.pickup_city_spinner, 1);
        clickCodExpecting(form, R.id.pickup_location_spinner, R.string.reservation_location);
        select(form, R.id.pickup_location_spinner, 2);
        // Choosing pickup location 2 shows that store's address on the form.
        assertEquals("3 Quay Road, Springfield", ((TextView) form.findViewById(R.id.store_address)).getText().toString());
        clickCodExpecting(form, R.id.time_text_view, R.string.timepickup_error);
        // Clicking the time field opens the picker under TIMEPICKER_TAG. The test then bypasses
        // the picker and calls onTimeSet directly through pickTime.
        form.findViewById(R.id.time_text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(FoodCheckoutFragment.TIMEPICKER_TAG));
        pickTime(13, 5);
        assertEquals("01:05 PM", ((TextView) form.findViewById(R.id.time_text_view)).getText().toString());
        clickCodExpecting(form, R.id.name, R.string.name_required);
        set(form, R.id.name, "Bo");
        clickCodExpecting(form, R.id.mobile_no, R.string.mobile_error);
        set(form, R.id.mobile_no, "12345");
        clickCodExpecting(form, R.id.mobile_no, R.string.mobile_length_error);
        set(form, R.id.mobile_no, "5551234");
        clickCodExpecting(form, R.id.email, R.string.email_required);
        set(form, R.id.email, "bo@example");
        clickCodExpecting(form, R.id.email, R.string.valid_email_required);
        set(form, R.id.email, "bo@nowhere.test");
        form.findViewById(R.id.cod).performClick();
        TestSupport.waitUntil(() -> error(form, R.id.email) != null);
        assertEquals(activity.getString(R.string.validEmailRequired), error(form, R.id.email));
        assertFalse(MyOrderFragment.getOrderDetailModels().isEmpty());

        set(form, R.id.email, "bo@example.com");
        form.findViewById(R.id.cod).performClick();
        String message = orderDialogText();
        // The pickup time reaches the backend unpadded, as "13:5:00". The backend's "H:m[:s]"
        // pattern accepts it, and its message repeats the time as sent.
        assertTrue(message, message.endsWith("Please collect it at 3 Quay Road, Springfield at 13:5:00."));
        assertTrue(MyOrderFragment.getOrderDetailModels().isEmpty());
    }

    @Test
    public void aPastPickupTimeOneWhenTheStoreIsClosedOrOneItCouldNotCheckIsRefused() throws Exception {
        openFood();
        tapDishes(0);
        View form = checkout(true);
        TextView time = form.findViewById(R.id.time_text_view);
        // At local noon (see atNoon), 11:00 is in the past and 15:30 falls between the two opening
        // ranges. Each time is refused with its own dialog and with the validTimeRequired field
        // error.
        pickTime(11, 0);
        assertRefused(time, R.string.pastTimeNotAllowed);
        pickTime(15, 30);
        assertRefused(time, R.string.store_close_error);
        // Nothing listens on port 1 of the loopback address, so the store-hours check for an
        // otherwise valid time fails. The error dialog shows and the time field stays empty.
        ApiClient.serverUrl = "http://127.0.0.1:1/";
        pickTime(13, 5);
        assertErrorDialog();
        assertEquals("", time.getText().toString());
    }

    @Test
    public void theSavedAddressFillsTheFormAndAnotherCityBringsItsOwnLocations() throws Exception {
        // With a user id set, the orders this test places belong to "u7". The backend's
        // foodAddress can then find the delivery order placed just below.
        SavedPreferences.getInstance().setStringValue("app_user_id", "u7");
        openFood();
        tapDishes(0);
        fill(checkout(false), "eve@example.com");
        current().getView().findViewById(R.id.cod).performClick();
        // Called only to wait until the order is placed; the dialog text is not used.
        orderDialogText();

        // A fresh screen fills checkout from the user's last delivery order. Location 2
        // (Riverside) is selected only once that answer arrives, hence the wait.
        activity = TestSupport.start(new Intent(activity, FoodCategoryActivity.class));
        waitForMenu();
        tapDishes(0);
        View form = checkout(false);
        Spinner locations = form.findViewById(R.id.location_spinner);
        TestSupport.waitUntil(() -> locations.getSelectedItemPosition() == 2);
        assertEquals("4 Elm Road", ((TextView) form.findViewById(R.id.address)).getText().toString());
        // Choosing another city replaces the location list with that city's two locations and
        // resets the selection to the first one.
        select(form, R.id.city_spinner, 2);
        assertEquals(0, locations.getSelectedItemPosition());
        assertEquals(2, locations.getCount());
        assertEquals("Old Town", ((LocationModel.Location) locations.getItemAtPosition(0)).getLocation());

        // Without "cities", foodLocations answers with an info of JSON null, and the app must show
        // pickup_locations_load_error. The data is put back in finally because the same server
        // serves every test.
        JsonElement cities = backendRestaurant().remove("cities");
        try {
            activity = TestSupport.start(new Intent(activity, FoodCategoryActivity.class));
            waitForMenu();
            tapDishes(0);
            current().getView().findViewById(R.id.checkout).performClick();
            // The wait for "Ann Lee", filled from the saved address, shows that checkout has taken
            // the backend's answers before the dialog is read.
            TestSupport.waitUntil(() -> current() instanceof FoodCheckoutFragment && "Ann Lee".equals(
                    ((TextView) current().getView().findViewById(R.id.name)).getText().toString()));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(activity.getString(R.string.pickup_locations_load_error),
                    shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        } finally {
            backendRestaurant().add("cities", cities);
        }
    }

    @Test
    public void anOrderTheBackendRefusesShowsItsMessageAndKeepsTheCart() throws Exception {
        openFood();
        tapDishes(0);
        View form = checkout(false);
        fill(form, "fay@example.com");
        JsonObject settings = backendRestaurant().getAsJsonObject("settings");
        // The app showed its totals with a delivery charge of 2.5. Raising the charge now makes
        // the backend's total 1.00 higher than the total sent, past the 0.03 tolerance, so
        // checkOrder answers "the grand total should be ...".
        settings.addProperty("deliveryCharge", 3.5);
        try {
            form.findViewById(R.id.cod).performClick();
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        } finally {
            settings.addProperty("deliveryCharge", 2.5);
        }
        String message = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(message, message.startsWith("the grand total should be "));
        // A refused order keeps the cart.
        assertFalse(MyOrderFragment.getOrderDetailModels().isEmpty());
    }

    @Test
    public void aWebPaymentOpensThePaymentPageAndItsResultOkClearsTheCart() throws Exception {
        openFood();
        tapDishes(2);
        View form = checkout(false);
        fill(form, "cy@example.com");
        // Each call takes one queued start off the queue, so this loop empties it; the next start
        // found is then the payment page's.
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // drops home's starts of the module screens
        }
        form.findViewById(R.id.payal).performClick();
        // peek waits without removing the start; the next line takes it.
        TestSupport.waitUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent payment = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PaypalWebViewActivity.class.getName(), payment.getComponent().getClassName());
        String url = payment.getStringExtra("postData");
        // The URL already carries an FO number, so the order is placed at the backend before the
        // payment page opens. The cart is still kept at that point.
        assertTrue(url, url.matches("https://[^/]+/restaurantOrders/payment/order_number/FO\\d+/business_id/pp-biz-103/payment_method/paypal"));
        assertTrue(payment.getBooleanExtra("food", false));
        assertFalse(MyOrderFragment.getOrderDetailModels().isEmpty());

        // Feeding RESULT_OK back for the payment intent makes the screen show the order dialog
        // with that same number and clear the cart.
        shadowOf(activity).receiveResult(payment, Activity.RESULT_OK, null);
        // replaceAll keeps only the order_number path segment, e.g. "FO1004".
        assertTrue(orderDialogText().startsWith("Your order no. is " + url.replaceAll(".*order_number/([^/]+)/.*", "$1")));
        assertTrue(MyOrderFragment.getOrderDetailModels().isEmpty());
    }

    @Test
    public void requestErrorsShowTheErrorDialog() throws Exception {
        openFood();
        tapDishes(0);
        View form = checkout(false);
        fill(form, "di@example.com");
        // With the order request failing, the error dialog shows, the screen stays open and the
        // cart is kept.
        ApiClient.serverUrl = "http://127.0.0.1:1/";
        form.findViewById(R.id.cod).performClick();
        assertErrorDialog();
        assertFalse(activity.isFinishing());
        assertFalse(MyOrderFragment.getOrderDetailModels().isEmpty());

        // The new screen's first request fails as well. Here the OK button of the dialog finishes
        // the activity.
        activity = TestSupport.start(new Intent(activity, FoodCategoryActivity.class));
        assertErrorDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** The food module's data in the backend replacement, changed to make it answer otherwise. */
    private static JsonObject backendRestaurant() throws Exception {
        // data is package-private in another package, so it is read through reflection. The
        // returned object is the server's live data, and every handler reads from it on each
        // request, so changes take effect at once.
        Field data = BackendServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((JsonObject) data.get(TestSupport.SERVER)).getAsJsonObject("restaurant").getAsJsonObject("103");
    }

    private void openFood() throws Exception {
        activity = TestSupport.start(TestSupport.openModule("restaurant"));
        waitForMenu();
    }

    private View waitForMenu() {
        // The menu is ready once the dish list has an adapter. The fragment's view can still be
        // null while the fragment is being created.
        TestSupport.waitUntil(() -> current().getView() != null
                && ((ListView) current().getView().findViewById(R.id.dish_list)).getAdapter() != null);
        return current().getView();
    }

    /**
     * The fragment now in fragment_container. It is a support-library Fragment, so the type is
     * written out in full.
     */
    private android.support.v4.app.Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void tapDishes(int... positions) {
        ListView dishes = current().getView().findViewById(R.id.dish_list);
        for (int position : positions) {
            // The position serves as both position and id, and no row view is passed.
            dishes.performItemClick(null, position, position);
        }
    }

    /** Opens checkout (delivery or self pickup) and waits for its cities. */
    private View checkout(boolean selfPickup) {
        View order = current().getView();
        if (selfPickup) {
            // Pickup mode is switched on before checkout so that the form shows the pickup
            // spinners.
            order.findViewById(R.id.self_pickup).performClick();
        }
        order.findViewById(R.id.checkout).performClick();
        int cities = selfPickup ? R.id.pickup_city_spinner : R.id.city_spinner;
        // More than one entry means the cities have loaded beyond the spinner's first entry.
        TestSupport.waitUntil(() -> current() instanceof FoodCheckoutFragment
                && ((Spinner) current().getView().findViewById(cities)).getCount() > 1);
        return current().getView();
    }

    /** A valid delivery form: Springfield, Riverside. */
    private void fill(View form, String email) {
        set(form, R.id.name, "Ann Lee");
        set(form, R.id.mobile_no, "5551234");
        set(form, R.id.email, email);
        set(form, R.id.address, "4 Elm Road");
        set(form, R.id.pincode, "12345");
        // This selects Springfield at city position 1 and Riverside at location position 2. select
        // idles the looper, so the city's selection loads its locations before location 2 is
        // chosen.
        select(form, R.id.city_spinner, 1);
        select(form, R.id.location_spinner, 2);
    }

    /**
     * The error is cleared as well, so a later error() read shows only what the next click set.
     */
    private static void set(View form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
        ((TextView) form.findViewById(id)).setError(null);
    }

    private static void select(View form, int id, int position) {
        ((Spinner) form.findViewById(id)).setSelection(position);
        // Spinner selection callbacks are posted to the main looper; idling runs them now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String error(View form, int id) {
        View view = form.findViewById(id);
        // A spinner shows its error on the view of its selected item, so the error is read there.
        TextView field = view instanceof Spinner ? (TextView) ((Spinner) view).getSelectedView() : (TextView) view;
        return field.getError() == null ? null : field.getError().toString();
    }

    private void clickCodExpecting(View form, int id, int message) {
        form.findViewById(R.id.cod).performClick();
        assertEquals(activity.getString(message), error(form, id));
    }

    private void pickTime(int hour, int minute) {
        ((FoodCheckoutFragment) current()).onTimeSet(null, hour, minute);
        // Returns once the latest dialog has closed or is an AlertDialog, which is a refusal or an
        // error.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing()
                || ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    private void assertRefused(TextView time, int message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(message), shadowOf(dialog).getMessage().toString());
        assertEquals(activity.getString(R.string.validTimeRequired), time.getError().toString());
        // Confirming the refusal must leave the time field empty.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", time.getText().toString());
    }

    /** Waits for the order dialog and gives its text. */
    private static String orderDialogText() {
        // Only the order dialog holds textView1, so earlier dialogs do not end the wait.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.textView1) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(R.id.textView1)).getText().toString();
    }

    private void assertErrorDialog() {
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(activity.getString(R.string.error_msg),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    }
}
