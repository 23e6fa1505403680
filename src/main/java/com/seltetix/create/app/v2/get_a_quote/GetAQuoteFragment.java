/*
 * Collects a quote request from a form and shows the answer in a modal dialog. Building the view
 * sends one request whose services, origins and destinations fill the three spinners. Spinner
 * listeners then keep serviceId, origin and destination current, and input filters cap the digits
 * in the four size fields. The button reads those fields and checks the values in a fixed order.
 * It stops at the first problem with a dialog, or else parses the fields to floats and sends the
 * quote request.
 */
package com.seltetix.create.app.v2.get_a_quote;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.createappv2.cr_group.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.views.MaterialSpinner;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.get_a_quote.adapters.DestinationAdapter;
import com.seltetix.create.app.v2.get_a_quote.adapters.ServiceAdapter;
import com.seltetix.create.app.v2.get_a_quote.models.DestinationResponse;
import com.seltetix.create.app.v2.get_a_quote.models.GetAQuoteModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;

import java.util.List;

/**
 * GetAQuoteFragment
 * lets the user pick service, origin and destination, enter the parcel size and request a quote
 */

public class GetAQuoteFragment extends BaseFragment {
    private Button submitBTN;

    private MaterialSpinner originSpinner;
    /**
     * Origins returned by the destination request, null until that request succeeds; it is read
     * only to check the origin picked from the spinner.
     */
    private List<String> originList;
    private MaterialSpinner destinationSpinner;
    private MaterialSpinner serviceSpinner;
    /**
     * Hold the chosen spinner texts, or "" while a hint is chosen or, for origin, after a rejected
     * pick; the submit checks test them for emptiness.
     */
    private String origin;
    private String destination;
    /**
     * Parsed from the chosen service's id string; picking the hint leaves it as it was, and it is
     * set to -1 only when the spinner reports a negative position.
     */
    private int serviceId;
    /**
     * Trimmed field texts, read again on every button press.
     */
    private String weight;
    private String length;
    private String width;
    private String height;
    /**
     * Float values of the four fields, assigned only after every check passes, and sent with the
     * quote request.
     */
    private float totalWeight;
    private float totalLength;
    private float totalWidth;
    private float totalHeight;
    private EditText weightET, lengthET, widthET, heightET;

    /**
     * One progress dialog handed to ApiClient for both requests; each success and error callback
     * dismisses it.
     */
    private GenericProgressDialog progressDialog;

    public GetAQuoteFragment() {
    }

    public static GetAQuoteFragment newInstance() {
        return new GetAQuoteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = layoutInflater.inflate(R.layout.fragment_get_aquote, viewGroup, false);
        serviceSpinner = (MaterialSpinner) view.findViewById(R.id.service_spinner);
        destinationSpinner = (MaterialSpinner) view.findViewById(R.id.destination_spinner);
        originSpinner = (MaterialSpinner) view.findViewById(R.id.origin_spinner);
        submitBTN = (Button) view.findViewById(R.id.get_a_quote_button);
        weightET = (EditText) view.findViewById(R.id.et_weight);
        lengthET = (EditText) view.findViewById(R.id.et_lenght);
        widthET = (EditText) view.findViewById(R.id.et_width);
        heightET = (EditText) view.findViewById(R.id.et_height);
        progressDialog = new GenericProgressDialog(getActivity());
        // Started before any listener or filter below is set; the spinners have no adapters until
        // its success callback runs.
        callGetDestinationApi();
        submitBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at press time rather than tracked while typing, so the checks
                // below see the current text.
                weight = weightET.getText().toString().trim();
                length = lengthET.getText().toString().trim();
                width = widthET.getText().toString().trim();
                height = heightET.getText().toString().trim();


                // Only the first failing check is shown; a size field that is empty or just a
                // point fails, e.g. weight "." shows the weight message even when length is also
                // empty.
                if (serviceId == -1) {
                    showDialog("", getString(R.string.select_service_type),false);
                } else if (TextUtils.isEmpty(origin)) {
                    showDialog("", getString(R.string.select_origin),false);
                } else if (TextUtils.isEmpty(destination)) {
                    showDialog("", getString(R.string.select_destination),false);
                } else if (TextUtils.isEmpty(weight) || weight.equals(".")) {
                    showDialog("", getString(R.string.enter_valid_weight),false);
                } else if (TextUtils.isEmpty(length) || length.equals(".")) {
                    showDialog("", getString(R.string.enter_valid_length),false);

                } else if (TextUtils.isEmpty(width) || width.equals(".")) {
                    showDialog("", getString(R.string.enter_valid_width),false);
                } else if (TextUtils.isEmpty(height) || height.equals(".")) {
                    showDialog("", getString(R.string.enter_valid_height),false);
                } else {
                    // Parsed only after every check above has passed; callGetAQuoteApi then reads
                    // these four floats from the fields.
                    totalWeight = Float.parseFloat(weight);
                    totalLength = Float.parseFloat(length);
                    totalWidth = Float.parseFloat(width);
                    totalHeight = Float.parseFloat(height);
                    callGetAQuoteApi();
                }

            }
        });
        destinationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The hint entry matches the hint string and clears the choice, so the empty test
                // on submit catches it.
                if (!parent.getItemAtPosition(position).equals(getString(R.string.destination_hint))) {
                    destination = (String) parent.getItemAtPosition(position);

                } else {

                    destination = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });
        originSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same hint handling as the destination spinner, plus a check that the pick
                // appears in originList.
                if (!parent.getItemAtPosition(position).equals(getString(R.string.origin_hint))) {
                    origin = (String) parent.getItemAtPosition(position);

                    // With originList ["A","B"] and a pick of "C", i=0 and i=1 both miss, and at
                    // i=1 (size-1) origin is cleared and the contact dialog shown; a pick of "A"
                    // breaks at i=0; an empty originList skips the loop and keeps the pick.
                    int size = originList.size();

                    // an origin that is not in the origin list is rejected
                    for (int i = 0; i < size; i++) {

                        if (origin.equals(originList.get(i))) {
                            break;

                        } else {
                            if (i == size - 1) {
                                origin = "";
                                // Passing true makes the dialog's OK button move the origin
                                // spinner back to position 0.
                                showDialog("", getString(R.string.contact_dpex),true);


                            }
                        }
                    }

                } else {

                    origin = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a non-negative position reads an item, cast to Service because
                // ServiceAdapter is built from a Service list; it is compared by name against the
                // hint.
                if (position > -1) {
                    DestinationResponse.Service service = (DestinationResponse.Service) serviceSpinner.getItemAtPosition(position);
                    if (!service.getServiceName().equals(getString(R.string.service_hint))) {
                        String serviceStr = service.getServiceId();
                        // Integer.parseInt throws NumberFormatException if the id string is not a
                        // whole number.
                        serviceId = Integer.parseInt(serviceStr);


                    }
                } else {
                    serviceId = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

        });

        // Each cursor is put at the end of its field. The filters below first let the digit
        // listener drop what is not a digit or a second point, then judge the text as it would
        // read with the input in place of the selection.
        Selection.setSelection(weightET.getText(), weightET.getText().length());
        Selection.setSelection(heightET.getText(), heightET.getText().length());
        Selection.setSelection(lengthET.getText(), lengthET.getText().length());
        Selection.setSelection(widthET.getText(), widthET.getText().length());
        // Weight allows 6 digits before the point and 3 after; e.g. with "123456" in the field,
        // typing "7" builds "1234567", which has no point and length 7 > 6, so "" comes back and
        // the key is dropped.
        weightET.setFilters(new InputFilter[]{new DigitsKeyListener(false, true) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // DigitsKeyListener(false, true) accepts unsigned decimals; its filter returns
                // null to keep the input, or the trimmed text to use in its place.
                CharSequence digits = super.filter(source, start, end, dest, dstart, dend);
                CharSequence typed = digits != null ? digits : source.subSequence(start, end);
                // typed is what would really be inserted, and str is the whole field once dest's
                // range from dstart to dend is replaced by it.
                String str = "" + dest.subSequence(0, dstart) + typed + dest.subSequence(dend, dest.length());
                String filtered = getFilteredDigit(str, 6, 3);
                // A non-null result from getFilteredDigit replaces the input ("" drops it, "0."
                // expands a lone point); null falls back to the digit listener's answer, which may
                // itself be null to keep the input.
                return filtered != null ? filtered : digits;
            }


        }});
        // Height, length and width share a limit of 4 before the point and 2 after; e.g. "12.34"
        // plus "5" gives "12.345", three decimals > 2, so it is rejected, while "1234.5" passes
        // because the point sits at index 4, not above 4.
        heightET.setFilters(new InputFilter[]{new DigitsKeyListener(false, true) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence digits = super.filter(source, start, end, dest, dstart, dend);
                CharSequence typed = digits != null ? digits : source.subSequence(start, end);
                String str = "" + dest.subSequence(0, dstart) + typed + dest.subSequence(dend, dest.length());

                String filtered = getFilteredDigit(str, 4, 2);
                return filtered != null ? filtered : digits;
            }


        }});
        lengthET.setFilters(new InputFilter[]{new DigitsKeyListener(false, true) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence digits = super.filter(source, start, end, dest, dstart, dend);
                CharSequence typed = digits != null ? digits : source.subSequence(start, end);
                String str = "" + dest.subSequence(0, dstart) + typed + dest.subSequence(dend, dest.length());
                String filtered = getFilteredDigit(str, 4, 2);
                return filtered != null ? filtered : digits;
            }


        }});
        widthET.setFilters(new InputFilter[]{new DigitsKeyListener(false, true) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence digits = super.filter(source, start, end, dest, dstart, dend);
                CharSequence typed = digits != null ? digits : source.subSequence(start, end);
                String str = "" + dest.subSequence(0, dstart) + typed + dest.subSequence(dend, dest.length());
                String filtered = getFilteredDigit(str, 4, 2);
                return filtered != null ? filtered : digits;
            }


        }});
        return view;
    }

    @Override
    public String getTitle() {
        return null;
    }

    /**
     * limits the digits before and after the decimal point;
     * returns "" to reject the input, null to accept it
     */
    private String getFilteredDigit(String str, int beforeDecimal, int afterDecimal) {
        // Only a text that is exactly one point, as when "." is typed into an empty field, gets
        // "0." as its replacement.
        if (str.equals(".")) {
            return "0.";
        }
        // Without a point, the whole text counts as digits before it; e.g. a limit of 4 rejects
        // "12345" and accepts "1234".
        if (str.indexOf(".") == -1) {
            if (str.length() > beforeDecimal)
                return "";
            else
                return null;
        } else {
            // Once a point is present, the digits on each side of the first point are counted.
            String strResult = str.substring(str.indexOf(".")+1);

            // indexOf gives the count of digits before the point; e.g. limits 6 and 3 accept
            // "123456.789" (index 6, 3 after) and reject "1234567.8" (index 7).
            if (strResult.length() > afterDecimal || str.indexOf(".") > beforeDecimal)
                return "";
            else
                return null;
        }
    }


    /**
     * api call for get a quote
     */
    private void callGetAQuoteApi() {
        // Sends the service id, the origin and destination texts and the four floats set in the
        // button handler, so it runs only after those are assigned.
        ApiClient.GetAQuoteApiManagement.getAQuote(getActivity(), progressDialog, serviceId, origin, destination, totalWeight, totalLength, totalWidth, totalHeight, new
                ApiInterface.OnComplete() {
                    @Override
                    public void onSuccess(Object result) {
                        progressDialog.dismiss();
                        // A result of any other type is ignored once the progress dialog closes,
                        // so no message appears.
                        if (result instanceof GetAQuoteModel) {
                            GetAQuoteModel getAQuoteModel = (GetAQuoteModel) result;
                            String rate = getAQuoteModel.getRate();
                            // The false flag leaves the origin spinner alone; an empty rate makes
                            // showDialog show the message instead.
                            showDialog(rate, getAQuoteModel.getMessage(),false);

                        }

                    }

                    @Override
                    public void onError(RestError restError) {
                        progressDialog.dismiss();
                        // Errors go through ApiClient's own dialog, not showDialog.
                        ApiClient.showErrorDialog(getActivity());
                    }
                });
    }


    /**
     * api call for the services, origins and destinations
     */
    private void callGetDestinationApi() {
        // Sends the app id from ApiParameters and the relation id held in GlobalSingleton; the
        // reply sets every choice the spinners can offer.
        ApiClient.GetAQuoteApiManagement.getDestination(getActivity(), progressDialog, ApiParameters.getAppId(getActivity().getApplicationContext()), GlobalSingleton.currentlyRelationId, new ApiInterface.OnComplete() {
            @Override
            public void onSuccess(Object result) {
                progressDialog.dismiss();
                if (result instanceof DestinationResponse) {
                    DestinationResponse destinationResponse = (DestinationResponse) result;
                    List<DestinationResponse.Service> serviceList = destinationResponse.getServices();
                    // Kept in a field because the origin listener checks picks against it later.
                    originList = destinationResponse.getOrigin();
                    List<String> destinationList = destinationResponse.getDestination();
                    DestinationAdapter destinationAdapter = new DestinationAdapter(getActivity(), destinationList);
                    destinationSpinner.setAdapter(destinationAdapter);
                    // One destination adapter backs both the destination and origin spinners, so
                    // the origin spinner lists destinations, and the check against originList
                    // decides which picks stand.
                    originSpinner.setAdapter(destinationAdapter);
                    ServiceAdapter serviceAdapter = new ServiceAdapter(getActivity(), serviceList);
                    serviceSpinner.setAdapter(serviceAdapter);


                }


            }

            @Override
            public void onError(RestError restError) {
                progressDialog.dismiss();
                ApiClient.showErrorDialog(getActivity());
            }
        });
    }


    /** showing dialog for all type of notification
     * @param rate quoted rate; when empty the message is shown instead
     * @param message text shown when there is no rate
     * @param isOriginOfShipment resets the origin spinner when the dialog is closed
     */
    private void showDialog(String rate, String message,boolean isOriginOfShipment) {
        TextView tv_amount;
        TextView tv_receivedAmt;
        Button btn_send;
        // A new dialog is built on each call.
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.get_a_quote_dialog);
        tv_receivedAmt = (TextView) dialog.findViewById(R.id.tv_received_amt);
        tv_amount = (TextView) dialog.findViewById(R.id.tv_amount);
        btn_send = (Button) dialog.findViewById(R.id.btn_ok);
        // A non-empty rate shows the currency text before it and shows the received-amount label;
        // otherwise the label is hidden, and the no-data text stands in when the message is empty
        // too.
        if (!TextUtils.isEmpty(rate)) {
            tv_receivedAmt.setVisibility(View.VISIBLE);
            tv_amount.setText(getString(R.string.currency_dialog) + " " + rate);
        } else {
            tv_receivedAmt.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(message)) {
                tv_amount.setText(message);
            }else {
                tv_amount.setText(getString(R.string.noDataAvailable));
            }

        }
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing a rejected-origin dialog moves the origin spinner back to position 0;
                // the parameter can be read here because it is effectively final.
                if (isOriginOfShipment){
                    originSpinner.setSelection(0);
                }
                dialog.dismiss();
            }
        });

        // Applied after setContentView, so the dialog spans the screen width and wraps its content
        // height.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.show();
        // With cancel turned off, neither the back key nor a tap outside closes the dialog, so
        // only the OK button dismisses it.
        dialog.setCancelable(false);
    }
}
