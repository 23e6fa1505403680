/*
 * Shows a feedback form: a banner scaled to the device width, three mood radio buttons that reveal
 * the form and submit button and record the chosen mood, and fields for name, email, phone, visit
 * date and comment. Submit trims and checks the fields locally, then calls an email-validation
 * service, and only when its SMTP check passes does insertFeedback post the feedback with this
 * activity as the callback. The inputs are locked while that request runs, and onSuccess or
 * onError unlocks them and shows a dialog. The date field opens a picker whose result onDateSet
 * checks against today and writes as unpadded year-month-day, the form the date listener later
 * splits apart.
 */
package com.seltetix.create.app.v2.feedback;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.createappv2.cr_group.R;
import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.Common;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.generic_views.CreateAppEditText;
import com.seltetix.create.app.v2.utility.EmailValidationResponseModel;
import com.seltetix.create.app.v2.utility.ViewUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Activity to display Feedback form
 */
public class FeedbackActivity extends ModuleBaseActivity implements DatePickerDialog.OnDateSetListener, ApiInterface.OnComplete {

    /**
     * Fragment tag under which datelistener shows the date picker dialog.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    /**
     * _smiley is null until a mood radio button is checked. The submit button is only made visible
     * in those mood listeners.
     */
    String _date, _smiley, _name, _email, _phone, _comment;
    /**
     * Bound in onCreate, read by submitlistener, locked and unlocked by disableAllViews and
     * enableAllViews, and cleared by emptyEditText after a successful submit.
     */
    EditText dateofvisit, name, email, phone, comment;
    private TextView headingTitle;
    /**
     * Holds the last picked date as year-month-day without zero padding, built in onDateSet before
     * it is compared with today.
     */
    private String checkInDate;
    private Button submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * Set action Bar and set layout for this activity
         */
        setActionBar(false, R.layout.activity_feedback,"");
        // The banner container is 35% of the device width tall, e.g. 378 px on a 1080 px wide
        // screen, while resize scales the bitmap to 40% (432 px), so the background is drawn into
        // the shorter view.
        RelativeLayout imageLayout= (RelativeLayout) findViewById(R.id.title_linear_layout_out);
        /**
         * Create Responsive Layout parameter for layout
         */
        RelativeLayout.LayoutParams imglayout = new RelativeLayout.LayoutParams(deviceWidth, (int) (deviceWidth * 0.35));
        imageLayout.setLayoutParams(imglayout);
        /**
         * Set Image to the Background of layout
         */
        imageLayout.setBackgroundDrawable(resize(getResources().getDrawable(R.drawable.banner)));

        RadioButton happyimage = (RadioButton) findViewById(R.id.happyimage);
        RadioButton neutralImage = (RadioButton) findViewById(R.id.neutral);
        RadioButton sadImage = (RadioButton) findViewById(R.id.sad);

        RelativeLayout feedbackForm = (RelativeLayout) findViewById(R.id.feedback_form_layout);
        headingTitle = (TextView) findViewById(R.id.textView1);
        dateofvisit = (EditText) findViewById(R.id.date);
        dateofvisit.setOnClickListener(datelistener);
        name = (EditText) findViewById(R.id.name);
        email = (EditText) findViewById(R.id.email);
        phone = (EditText) findViewById(R.id.phone);
        comment = (EditText) findViewById(R.id.comment);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(submitlistener);
        // Heading sizes follow the device height, e.g. on a 1920 px tall screen the left padding
        // is 67 px and the text is fitted to 57 px.
        headingTitle.setPadding((int) (deviceHeight * 0.035F), 0, 0, 0);
        headingTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(headingTitle.getTypeface(), (int) (deviceHeight * 0.03F)));
        ViewUtility.setButtonDimension(submit, (int) (deviceHeight * 0.03F), (int) (deviceWidth * 0.005F), (int) (deviceWidth * 0.005F), 0, (int) (deviceHeight * 0.08F));
        // Each field gets the same 2%-of-height values, e.g. 38 px on a 1920 px tall screen, so
        // the form scales with the screen.
        CreateAppEditText.setEditTextDimension(dateofvisit, (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.02F), 0);
        CreateAppEditText.setEditTextDimension(name, (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.02F), 0);
        CreateAppEditText.setEditTextDimension(email, (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.02F), 0);
        CreateAppEditText.setEditTextDimension(phone, (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.02F), 0);
        CreateAppEditText.setEditTextDimension(comment, (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.02F), (int) (deviceHeight * 0.02F), 0);
        /**
         * Setting height for comment to 15% of device Height
         */
        comment.setHeight((int) (deviceHeight * 0.15F));
        // Text starts at the top-left corner, as expected in the taller multi-line comment box.
        comment.setGravity(Gravity.TOP | Gravity.LEFT);
        /**
         * Show Feedback form according to selection of button click
         */
        happyimage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // This listener also fires when the button is unchecked because another mood was
                // picked, so it acts only on becoming checked. _smiley holds the last mood chosen,
                // and the form stays visible after that.
                if (happyimage.isChecked()) {
                    feedbackForm.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                    _smiley = "Happy";

                }
            }
        });
        // Same pattern as the happy button: acts only when checked and records "Sad".
        sadImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (sadImage.isChecked()) {
                    feedbackForm.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                    _smiley = "Sad";

                }
            }
        });
        // Same pattern again, recording "Neutral".
        neutralImage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (neutralImage.isChecked()) {
                    feedbackForm.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                    _smiley = "Neutral";

                }
            }
        });
    }

    /**
     * Method to resize image to device width
     *
     * @param image image
     * @return resized image
     */
    private Drawable resize(Drawable image) {
        // The cast needs a bitmap-backed drawable; any other drawable type throws
        // ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) image).getBitmap();
        // Width is the full device width and height is 40% of it; the false flag turns off bitmap
        // filtering while scaling.
        Bitmap bitmapResized = Bitmap.createScaledBitmap(bitmap, deviceWidth, (int) (deviceWidth * 0.40), false);
        return new BitmapDrawable(bitmapResized);

    }

    /**
     * Listener on button click
     */
    View.OnClickListener submitlistener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Each field is trimmed before validation, so input made only of spaces counts as
            // empty.
            _name = name.getText().toString().trim();
            _email = email.getText().toString().trim();
            _phone = phone.getText().toString().trim();
            _comment = comment.getText().toString().trim();
            _date = dateofvisit.getText().toString().trim();
            Log.i("in", "if" + _name.length() + _email + _phone + _comment +_date);
            // The remote email check and the feedback insert run only if every local check passes.
            if (flagcheck()) {
                /**
                 * Call to Email Validation API
                 */
                ApiClient.EmailValidationManagement.getEmailValidation(FeedbackActivity.this, genericProgressDialog, globalSingleton.getEmailValidateKey(), _email, new ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object response) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        // A response of any other type just hides the progress indicator and
                        // nothing else happens.
                        if (response instanceof EmailValidationResponseModel) {
                            /**
                             * Validate SMTP response of Email
                             */
                            if (((EmailValidationResponseModel) response).getSmtpCheck()) {
                                /**
                                 * call of insert feedback method
                                 */
                                insertFeedback();
                            }
                            else {
                                // A failed SMTP check marks the email field and moves focus to it,
                                // so the feedback is not sent.
                                email.setError(getString(R.string.validEmailRequired));
                                email.requestFocus();
                            }
                        }
                    }

                    @Override
                    public void onError(RestError error) {
                        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                        // On a failed validation call an error dialog is shown and the activity
                        // stays open for a retry.
                        ApiClient.showErrorDialogWithoutFinish(FeedbackActivity.this);
                    }
                });
            }
        }

        /**
         * Method for Validating user entered data
         *
         * @return true if successfully validate all data
         * <P> False, for any error
         */
        public boolean flagcheck() {
            // All checks run without returning early, so every failing field shows its own error
            // at once. The comment field and the chosen mood are not checked.
            boolean flag = true;
            // Validating Name
            if (!Common.isValidData(_name)) {
                name.setError(getString(R.string.nameRequired));
                flag = false;
            }

            // Validating Email
            if (!Common.isValidData(_email)) {
                email.setError(getString(R.string.emailRequired));
                flag = false;
            }

            // Validating Phone Number
            if (!Common.isValidData(_phone)) {
                phone.setError(getString(R.string.phoneNumRequired));
                flag = false;
            }


            // Validating Date of visit
            if (!Common.isValidData(_date)) {
                dateofvisit.setError(getString(R.string.dateRequired));
                flag = false;
            }


            // Validating Email syntax
            if (!Common.isValidEmailAddress(_email)) {
                // The syntax check runs last, so when it fails its message replaces any earlier
                // "required" message on the email field.
                email.setError(getString(R.string.validEmailRequired));
                flag = false;
            }
            return flag;
        }

    };
    /**
     * Listener on Date Picker on click
     */
    View.OnClickListener datelistener = new View.OnClickListener() {
        // These hold the picker's starting date, set fresh on each click from either today or the
        // field's text.
        public int year;
        public int month;
        public int day;
        public Calendar calendar;

        @Override
        public void onClick(View view) {
            EditText editText = (EditText) view;
            // An empty field opens the picker on today's date.
            if (TextUtils.isEmpty(editText.getText())) {
                calendar = Calendar.getInstance();
                year = Calendar.getInstance().get(Calendar.YEAR);
                month = Calendar.getInstance().get(Calendar.MONTH);
                day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
            }
            else {
                // Otherwise the text is split on "-" in the year-month-day form written by
                // onDateSet. That month is one-based and Calendar's is zero-based, hence the minus
                // 1, e.g. "3" becomes 2. Text in any other form makes parseInt or the array index
                // throw.
                String dateText = editText.getText().toString();
                String[] dateParts = dateText.split("-");
                calendar = Calendar.getInstance();
                year = Integer.parseInt(dateParts[0]);
                month = Integer.parseInt(dateParts[1]) - 1;
                day = Integer.parseInt(dateParts[2]);
            }
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(FeedbackActivity.this, year, month, day, false);
            // The upper bound is the current year, also when the field already holds a past date.
            datePickerDialog.setYearRange(1980, calendar.get(Calendar.YEAR));
            // A single tap on a day picks it and closes the picker.
            datePickerDialog.setCloseOnSingleTapDay(true);
            datePickerDialog.show(getSupportFragmentManager(), FeedbackActivity.DATEPICKER_TAG);
        }
    };

    /**
     * Method to Disable all views
     */
    private void disableAllViews() {
        // Locks every input and the submit button while the insert request is pending, so the same
        // feedback can't be sent twice or edited mid-request.
        submit.setEnabled(false);
        name.setClickable(false);
        name.setFocusable(false);
        name.setFocusableInTouchMode(false);
        email.setClickable(false);
        email.setFocusable(false);
        email.setFocusableInTouchMode(false);
        phone.setClickable(false);
        phone.setFocusable(false);
        phone.setFocusableInTouchMode(false);
        comment.setClickable(false);
        comment.setFocusable(false);
        comment.setFocusableInTouchMode(false);
        dateofvisit.setClickable(false);
        dateofvisit.setFocusable(false);
        dateofvisit.setFocusableInTouchMode(false);
    }

    /**
     * Method to insert User response of Feedback
     */
    private void insertFeedback() {
        /* Create Parameter for feedback API call */
        HashMap<String, String> param = ApiParameters.getFeedbackMap(FeedbackActivity.this, _name, _date, _email, _phone, _smiley,_comment);
        /* Check Internet connectivity */
        if (ApiClient.checkInternetConnection(this, null, false)) {
            /* Disable all view if internet is available */
            disableAllViews();
            /* Call to Feedback API */
            ApiClient.ModuleManagement.insertFeedback(this, genericProgressDialog, param, this);
        }
    }

    /**
     * Method to enable all views
     */
    private void enableAllViews() {
        // Reverses disableAllViews field for field, and is called by both result callbacks.
        submit.setEnabled(true);
        name.setClickable(true);
        name.setFocusable(true);
        name.setFocusableInTouchMode(true);
        email.setClickable(true);
        email.setFocusable(true);
        email.setFocusableInTouchMode(true);
        phone.setClickable(true);
        phone.setFocusable(true);
        phone.setFocusableInTouchMode(true);
        comment.setClickable(true);
        comment.setFocusable(true);
        comment.setFocusableInTouchMode(true);
        dateofvisit.setClickable(true);
        dateofvisit.setFocusable(true);
        dateofvisit.setFocusableInTouchMode(true);
    }

    /**
     * Method for Empty all the EditText Box
     */
    private void emptyEditText() {
        // Called only from the success dialog's positive button, so a failed submit keeps the
        // user's input.
        dateofvisit.setText("");
        name.setText("");
        email.setText("");
        phone.setText("");
        comment.setText("");

    }

    /* Method called after onBackPressed of mobile */
    @Override
    public void onBackPressed() {
        // finish comes before the transition override so the slide animation applies to leaving
        // this screen.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        /**
         * Getting Present Date
         */
        Date checkDate = null, currentDate = null;
        // Today is formatted and parsed back to get midnight of today, so picking today compares
        // equal instead of "after" and is accepted.
        SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String currentDateStr = curFormater.format(new Date());
        // The pattern's MM and dd still parse one-digit parts, so unpadded text such as a month of
        // "3" parses.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        checkInDate = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
        try {
            currentDate = sdf.parse(currentDateStr);
            checkDate = sdf.parse(checkInDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        /**
         * Shows Error If selected date is after present date
         */

        if (checkDate.after(currentDate)) {
            dateofvisit.setText("");
            Toast.makeText(getApplicationContext(), getString(R.string.futureDateFeedback), Toast.LENGTH_LONG).show();
        }
        else {

            // The same unpadded text as checkInDate, which datelistener later splits back into
            // year, month and day.
            dateofvisit.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);

        }

    }

    @Override
    public void onSuccess(Object response) {
        /* Enable all views once the response has arrived */
        enableAllViews();
        try {
            if (response != null && response instanceof FeedbackResponseModel) {
                /** Cast response to FeedbackResponseModel */
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                FeedbackResponseModel _feedbackResponseModel = ((FeedbackResponseModel) response);
                /** Start process if status is equal to "1"*/
                if (_feedbackResponseModel.getStatus().equalsIgnoreCase("1")) {
                    /* Display Dialog Fragment interface for success operation */
                    Bundle messageBundle = new Bundle();
                    messageBundle.putString("message", getString(R.string.feedback_success_msg));
                    messageBundle.putBoolean("cancelable", false);
                    GenericDialogFragment _genericDialogFragment = GenericDialogFragment.newInstance(messageBundle);
                    _genericDialogFragment.show(getFragmentManager(), "");
                    /* Set Positive button click listeners */
                    _genericDialogFragment.setDialogPositiveButtonClickListener(new GenericDialogFragment.DialogPositiveButtonClickListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialog) {
                            // The fields are cleared only when the positive button is pressed, not
                            // when the dialog is shown. The mood in _smiley is kept.
                            dialog.dismiss();
                            /* Empty all field on positive button click listeners */
                            emptyEditText();
                        }
                    });

                }
                else {
                    // The server's error text is read but not shown; the user sees the fixed
                    // feedback error message.
                    _feedbackResponseModel.getError();
                    Bundle messageBundle = new Bundle();
                    messageBundle.putString("message", getString(R.string.feedback_error_msg));
                    messageBundle.putBoolean("cancelable", false);
                    GenericDialogFragment _genericDialogFragment = GenericDialogFragment.newInstance(messageBundle);
                    _genericDialogFragment.show(getFragmentManager(), "");

                }
            }
            else {
                // A null response or one of another type gets the generic error dialog without
                // closing the activity.
                genericProgressDialog.setProgressVisibility(View.INVISIBLE);
                ApiClient.showErrorDialogWithoutFinish(this);
            }
        } catch (Exception e) {
            // Any exception while handling the response, such as a null status, ends in the same
            // generic error dialog.
            genericProgressDialog.setProgressVisibility(View.INVISIBLE);
            ApiClient.showErrorDialogWithoutFinish(this);
        }

    }

    @Override
    public void onError(RestError error) {
        // On a network or server failure, progress is hidden and inputs are unlocked so the user
        // can submit again.
        genericProgressDialog.setProgressVisibility(View.INVISIBLE);
        enableAllViews();
        ApiClient.showErrorDialogWithoutFinish(this);
    }
}
