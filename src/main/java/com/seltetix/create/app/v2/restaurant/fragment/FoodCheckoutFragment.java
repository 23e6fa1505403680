/*
 * Runs the checkout step of a food order: it pre-fills a customer form and lets the user pick
 * either a delivery city and location or a self-pickup city, store and time. It validates the
 * form, asks the server whether the store is open and whether the email passes an SMTP check, and
 * then submits the order. onCreateView builds the views from the settings of the MyOrderFragment
 * passed to setVariables. It then loads the locations, whose success may load a saved address that
 * preselects the delivery spinners. Every payment button runs validateViews, isStoreOpen and
 * checkout in that order. Cash on delivery ends in a confirmation dialog; web payments open
 * PaypalWebViewActivity and end in onActivityResult with request code 100.
 */
package com.seltetix.create.app.v2.restaurant.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.createappv2.cr_group.R;
import com.gc.materialdesign.views.GenericProgressDialog;
import com.gc.materialdesign.views.MaterialSpinner;
import com.google.gson.Gson;
import com.seltetix.create.app.v2.BaseFragment;
import com.seltetix.create.app.v2.ModuleBaseActivity;
import com.seltetix.create.app.v2.api.ApiClient;
import com.seltetix.create.app.v2.api.ApiInterface;
import com.seltetix.create.app.v2.api.ApiParameters;
import com.seltetix.create.app.v2.api.RestError;
import com.seltetix.create.app.v2.constants.DataConstants;
import com.seltetix.create.app.v2.dialog.GenericDialogFragment;
import com.seltetix.create.app.v2.estore.PaypalWebViewActivity;
import com.seltetix.create.app.v2.generic_views.CreateAppEditText;
import com.seltetix.create.app.v2.restaurant.activity.FoodCategoryActivity;
import com.seltetix.create.app.v2.restaurant.adapter.CityAdapter;
import com.seltetix.create.app.v2.restaurant.adapter.LocationAdapter;
import com.seltetix.create.app.v2.restaurant.adapter.PickupLocationAdapter;
import com.seltetix.create.app.v2.restaurant.model.FoodAutoFillAddModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderDetailModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmitModel;
import com.seltetix.create.app.v2.restaurant.model.FoodOrderSubmittedModel;
import com.seltetix.create.app.v2.restaurant.model.FoodStoreAvailableModel;
import com.seltetix.create.app.v2.restaurant.model.LocationModel;
import com.seltetix.create.app.v2.restaurant.util.FoodOrderUtil;
import com.seltetix.create.app.v2.utility.EmailValidationResponseModel;
import com.seltetix.create.app.v2.utility.GlobalSingleton;
import com.seltetix.create.app.v2.utility.MixPanelAnalytics;
import com.seltetix.create.app.v2.utility.SavedPreferences;
import com.seltetix.create.app.v2.utility.TypefaceUtil;
import com.seltetix.create.app.v2.utility.Utility;
import com.seltetix.create.app.v2.utility.ViewUtility;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class FoodCheckoutFragment extends BaseFragment implements
		TimePickerDialog.OnTimeSetListener {

	/**
	 * Payment codes: isStoreOpen and checkout carry them to setPaymentBy, and launchPayPalWeb uses
	 * them to pick the payment-method path segments.
	 */
	private final int COD = 0;

	private final int PAYPAL = 1;

	private final int EGHL = 2;

	private final int VMONEY = 3;

	private EditText timeEditText;

	private EditText dateEditText;

	private Button cashOnDelivery;

	private Button paypal;

	private Button eGHL;

	private Button vmoney;

	private GenericProgressDialog genericProgressDialog;

	private CreateAppEditText nameTv;

	private CreateAppEditText mobileTv;

	private CreateAppEditText emailTv;

	private CreateAppEditText addressTv;

	private CreateAppEditText pincodeTv;

	private CreateAppEditText commentsTv;

	private TextView minimumTime;

	private LinearLayout pickupDetailsLayout,deliveryDetailsLayout;

	/**
	 * Tag under which the time picker dialog is shown in the support fragment manager.
	 */
	public final static String TIMEPICKER_TAG = "timepicker";

	/**
	 * Today's date as formatted by setDateOnView. It is shown in the date field and sent as the
	 * pickup date.
	 */
	private String currentDate;

	/**
	 * Chosen pickup time, built in onTimeSet as hour, minute and ":00" without zero padding, so
	 * 9:05 becomes "9:5:00". It is null until the server confirms the store is open at that time.
	 */
	private String pickupTime;

	/**
	 * mYear, mMonth and mDay are captured once by setDateOnView; mMonth is zero-based as
	 * Calendar.MONTH returns it. onTimeSet uses them to place the picked time on that day.
	 */
	private int mYear;

	private int mMonth;

	private int mDay;

	private SavedPreferences sp;

	private String deviceId;

	private LocationModel locationModel;

	private MaterialSpinner citySpinner;

	private MaterialSpinner locationSpinner;

	private MaterialSpinner pickupCitySpinner;

	private MaterialSpinner pickupLocationSpinner;

	private TextView storeAddressTV;

	/**
	 * Last hour and minute returned by the time picker, used to build the selected Calendar in
	 * onTimeSet.
	 */
	private int mHour;

	private int mMinute;

	/**
	 * Pickup delay parsed in initViews from the "hours:minutes" setting. It shifts both where the
	 * picker opens and the earliest accepted time.
	 */
	private int delayHours, delayMinutes;
	
	private String delayTime;

	private int deviceHeight, deviceWidth;

	/**
	 * Set to true by setDataOnViews when a saved city and location both match by name. The city
	 * listener clears it as soon as another city is chosen.
	 */
	private boolean isDataAvailable = false;

	/**
	 * Index in locationModel.getInfo() of the city that setDataOnViews matched. The city listener
	 * compares its position argument against this value.
	 */
	private int savedCityPosition;

	private String appUserId;

	/**
	 * Static, so newInstance writes it for the class and not per instance; checkout reads both
	 * couponId and discountValue when it builds the order.
	 */
	private static String couponId;

	private static float discountValue;

	private FoodStoreAvailableModel storeAvailableModel;

	private FoodOrderSubmittedModel foodOrderSubmitted;

	/**
	 * Source of the settings, the self-pickup flag, the totals, taxes and delivery charge. It must
	 * be set through setVariables before onCreateView, because initViews dereferences it at once.
	 */
	private MyOrderFragment orderFragments;

	/**
	 * eGHL credentials copied from the settings in initViews. The eGHL button only proceeds when
	 * both merchantId and merchantPassword are non-empty.
	 */
	private String merchantId = "";

	private String merchantPassword = "";

	/**
	 * Stores the coupon id and discount in static fields instead of an arguments bundle, so the
	 * values from the latest call are the ones any instance submits.
	 */
	public static Fragment newInstance(String couponId, float discountValue) {
		FoodCheckoutFragment fragment = new FoodCheckoutFragment();
		FoodCheckoutFragment.couponId = couponId;
		FoodCheckoutFragment.discountValue = discountValue;
		return fragment;
	}

	public void setVariables(MyOrderFragment fragment) {
		this.orderFragments = fragment;
	}

	/**
	 * The order of steps matters: preferences and device height must be ready before initViews,
	 * which pre-fills fields and sizes button text. The progress dialog must exist before
	 * getLocations hands it to the API call. The casts assume the host is a ModuleBaseActivity and
	 * a FoodCategoryActivity.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_food_checkout,
				container, false);
		sp = SavedPreferences.getInstance();
		deviceHeight = ((ModuleBaseActivity) getActivity()).deviceHeight;
		deviceWidth = ((ModuleBaseActivity) getActivity()).deviceWidth;
		setBackground(view, R.id.content);
		ModuleBaseActivity.setFoodOrderHistoryVisibility((FoodCategoryActivity) getActivity());
		ModuleBaseActivity.setFoodOrderHomeVisibility((FoodCategoryActivity) getActivity());
		initViews(view);
		initProgressBar();
		getLocations();
		return view;
	}

	/**
	 * Builds the request parameters for the saved address from the current application and
	 * relation ids and the app user id read in getLocations.
	 */
	private HashMap<String, String> getAutoFillAddressMap() {
		String applicationId = GlobalSingleton.currentlyClicked;
		String relationId = GlobalSingleton.currentlyRelationId;
		return ApiParameters.getFoodAutoFillAddressMap(applicationId,
				this.appUserId, relationId);
	}

	/**
	 * getLocations calls this only after locationModel is loaded and only when an app user id is
	 * saved, so setDataOnViews can match cities. The progress dialog is cancelled on success, even
	 * when output is null.
	 */
	private void getAutoFillAddressData() {
		ApiClient.RestaurantManagement.getFoodAutoFillAddress(getActivity(),
				genericProgressDialog, getAutoFillAddressMap(),
				new ApiInterface.OnComplete() {

					@Override
					public void onSuccess(Object output) {
						if (output != null) {
							FoodAutoFillAddModel model = (FoodAutoFillAddModel) output;
							setDataOnViews(model);
						}
						genericProgressDialog.cancel();
					}

					@Override
					public void onError(RestError error) {
						ApiClient.showErrorDialogOnFragment(getActivity(),
								true);
					}
				});

	}

	/**
	 * Copies the saved name, mobile, address and pincode into the form. It then looks up the saved
	 * city by name, installs that city's location adapter, and selects the location whose name
	 * matches. If no city or location name matches, the spinners stay on their hint rows.
	 */
	private void setDataOnViews(FoodAutoFillAddModel model) {
		FoodAutoFillAddModel.Info infoInstance = model.getInfoInstance();
		if (infoInstance != null) {
			nameTv.setText(infoInstance.getName());
			mobileTv.setText(infoInstance.getMobile());
			addressTv.setText(infoInstance.getAddress());
			pincodeTv.setText(infoInstance.getPincode());
			if (locationModel != null && locationModel.getInfo() != null) {
				ArrayList<LocationModel.Info> info = locationModel.getInfo();
				for (int i = 0; i < info.size(); i++) {
					if (info.get(i).getName()
							.equals(infoInstance.getCityName())) {
						// The adapter is set here and not by the city listener, because that
						// listener skips the matched city while isDataAvailable is true.
						locationSpinner
                                .setAdapter(new LocationAdapter(getActivity(),locationModel.getInfo().get(i)));
						ArrayList<LocationModel.Location> locations = locationModel
								.getInfo().get(i).getLocations();

						for (int j = 0; j < locations.size(); j++) {
							if (locations.get(j).getLocation()
									.equals(infoInstance.getLocationName())) {
								// The flags are set before the setSelection calls so that the city
								// listener, once it fires, sees them and keeps this location list.
								isDataAvailable = true;
								savedCityPosition = i;
								// Row 0 of each spinner is the hint, hence the +1. For example,
								// city index 2 and location index 0 select rows 3 and 1, and
								// checkout later subtracts 1 again.
								locationSpinner.setSelection(j + 1);
								citySpinner.setSelection(i + 1);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Loads cities for the relation and wires either the pickup spinners or the delivery spinners,
	 * depending on isSelfPickup. An empty city list shows an error dialog. In both cases a saved
	 * app user id then triggers the saved-address load.
	 */
	private void getLocations() {
		ApiClient.RestaurantManagement.getLocations(getActivity(),
				genericProgressDialog, GlobalSingleton.currentlyRelationId,
				new ApiInterface.OnComplete() {
					@Override
					public void onSuccess(Object output) {
						if (output instanceof LocationModel) {
							locationModel = (LocationModel) output;
							if (locationModel.getInfo() != null
									&& locationModel.getInfo().size() > 0) {
								// Pickup chain: choosing a city fills the store spinner with its
								// stores, and choosing a store shows that store's address below
								// it.
								if (orderFragments.isSelfPickup()) {
									pickupCitySpinner
											.setAdapter(new CityAdapter(
													getActivity(),
													locationModel.getInfo()));
									pickupCitySpinner
											.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

												@Override
												public void onItemSelected(
														AdapterView<?> parent,
														View selectedView,
														final int position,
														long id) {
													// The listener treats a negative position as the
													// hint row and any position from 0 up as an index
													// into locationModel.getInfo().
													if (position >= 0) {
														pickupLocationSpinner
																.setAdapter(new PickupLocationAdapter(
																		getActivity(),
																		locationModel
																				.getInfo()
																				.get(position)
																				.getStores()));

														pickupLocationSpinner
																.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

																	@Override
																	public void onItemSelected(
																			AdapterView<?> subParent,
																			View subView,
																			final int subPosition,
																			long subId) {
																		// A real store shows its address. The hint row
																		// clears and hides the address view.
																		if (subPosition >= 0) {
																			storeAddressTV
																					.setVisibility(View.VISIBLE);
																			storeAddressTV
																					.setText(locationModel
																							.getInfo()
																							.get(position)
																							.getStores()
																							.get(subPosition)
																							.getAddress());
																		} else {
																			storeAddressTV
																					.setText("");
																			storeAddressTV
																					.setVisibility(View.GONE);
																		}
																	}

																	@Override
																	public void onNothingSelected(
																			AdapterView<?> subParent) {
																	}
																});
													} else {
														// Returning to the hint city empties the store list,
														// so no store of the previous city stays selectable.
														pickupLocationSpinner
																.setAdapter(new PickupLocationAdapter(
																		getActivity(),
																		new ArrayList<LocationModel.Store>()));
													}
												}

												@Override
												public void onNothingSelected(
														AdapterView<?> parent) {
												}
											});
								} else {
									citySpinner.setAdapter(new CityAdapter(
											getActivity(), locationModel
													.getInfo()));
									citySpinner
											.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

												@Override
												public void onItemSelected(
														AdapterView<?> parent,
														View selectedView,
														final int position,
														long id) {
													// Once setDataOnViews has matched a saved city and
													// location, this listener leaves the location
													// adapter of that city in place. Otherwise the city
													// setSelection call would wipe out the location it
													// just preselected; another city replaces it.
													if (!isDataAvailable || position != savedCityPosition) {
														isDataAvailable = false;
														if (position >= 0) {
															locationSpinner
																	.setAdapter(new LocationAdapter(
																			getActivity(),
																			locationModel
																					.getInfo()
																					.get(position)));
														} else {
															// A new, empty Info gives the location spinner an
															// adapter with no locations when the hint city is
															// selected.
															LocationModel model = new LocationModel();
															LocationAdapter locationAdapter = new LocationAdapter(
																	getActivity(),
																	model.new Info());

															locationSpinner
																	.setAdapter(locationAdapter);
														}
													}
												}

												@Override
												public void onNothingSelected(
														AdapterView<?> parent) {
												}
											});
								}
							} else {
								// With no cities, neither spinner gets an adapter, so
								// validateViews cannot pass for the current mode.
								ApiClient
										.showErrorDialogOnFragment(
												getActivity(),
												true,
												getString(R.string.pickup_locations_load_error));
							}
							// Read only at this point, because setDataOnViews needs locationModel
							// to be loaded before it can match the saved city.
							appUserId = sp
									.getStringValue("app_user_id");
							if (!TextUtils.isEmpty(appUserId)) {
								getAutoFillAddressData();
							}
						}
					}

					@Override
					public void onError(RestError error) {
						ApiClient.showErrorDialogOnFragment(getActivity(), true);
					}
				});
	}

	/**
	 * One non-cancelable progress dialog is shared by every API call in this class; the user
	 * cannot dismiss it by touch or back.
	 */
	private void initProgressBar() {
		genericProgressDialog = new GenericProgressDialog(getActivity());
		genericProgressDialog.setCanceledOnTouchOutside(false);
		genericProgressDialog.setCancelable(false);
		genericProgressDialog.setMessage(getString(R.string.loading));
	}

	/**
	 * Checks the fields in a fixed order and sets an error only on the first one that fails,
	 * returning true only when all pass. Pickup mode needs a city, a store and a time text.
	 * Delivery mode needs an address, a location, a city and a pincode. Both modes need a name, a
	 * mobile number and an email of valid form.
	 */
	private boolean validateViews() {
		boolean isvalidate = false;

		if (orderFragments.isSelfPickup()
				&& pickupCitySpinner.getSelectedItemPosition() <= 0) {
			pickupCitySpinner.setError(getString(R.string.city_error));
		} else if (orderFragments.isSelfPickup()
				&& pickupLocationSpinner.getSelectedItemPosition() <= 0) {
			pickupLocationSpinner.setError(getString(R.string.reservation_location));
		} else if (orderFragments.isSelfPickup()
				&& TextUtils.isEmpty(timeEditText.getText())) {
			timeEditText.setError(getString(R.string.timepickup_error));
		} else if (TextUtils.isEmpty(nameTv.getText())) {
			nameTv.setError(getString(R.string.name_required));
        } else if (TextUtils.isEmpty(mobileTv.getText())) {
            mobileTv.setError(getString(R.string.mobile_error));
        } else if (mobileTv.getText().toString().length() < 6 || mobileTv.getText().toString().length() > 12) {
            mobileTv.setError(getString(R.string.mobile_length_error));
        } else if (TextUtils.isEmpty(emailTv.getText())) {
			emailTv.setError(getString(R.string.email_required));
		} else if (!isValidEmail(emailTv.getText().toString())) {
			emailTv.setError(getString(R.string.valid_email_required));
		} else if (!orderFragments.isSelfPickup()
				&& TextUtils.isEmpty(addressTv.getText())) {
			addressTv.setError(getString(R.string.addressRequired));
		} else if (!orderFragments.isSelfPickup()
				&& locationSpinner.getSelectedItemPosition() <= 0) {
			locationSpinner.setError(getString(R.string.reservation_location));
		} else if (!orderFragments.isSelfPickup()
				&& citySpinner.getSelectedItemPosition() <= 0) {
			citySpinner.setError(getString(R.string.city_error));
		} else if (!orderFragments.isSelfPickup()
				&& TextUtils.isEmpty(pincodeTv.getText())) {
			pincodeTv.setError(getString(R.string.pincode_error));
		} else {
			isvalidate = true;
		}
		return isvalidate;
	}

	/**
	 * Returns false for null; otherwise the whole text must match Android's
	 * Patterns.EMAIL_ADDRESS. This checks only the form; isStoreOpen later asks the server for an
	 * SMTP check.
	 */
	public static final boolean isValidEmail(CharSequence target) {
		if (target == null) {
			return false;
		} else {
			return Patterns.EMAIL_ADDRESS.matcher(target)
					.matches();
		}
	}

	/**
	 * Binds the views, pre-fills the contact fields from saved preferences, and sizes the payment
	 * buttons. It parses the pickup delay, sets today's date, and switches between the pickup and
	 * delivery layouts. Each payment button is shown only when its setting reads "1" in any letter
	 * case.
	 */
	private void initViews(View view) {
		pickupDetailsLayout = (LinearLayout) view.findViewById(R.id.rv1);
		deliveryDetailsLayout = (LinearLayout) view.findViewById(R.id.address_details);
		timeEditText = (EditText) view.findViewById(R.id.time_text_view);
		dateEditText = (EditText) view.findViewById(R.id.date_text_view);
		nameTv = (CreateAppEditText) view.findViewById(R.id.name);
		nameTv.setText(sp.getUserName());
		// Each pre-filled field puts its cursor at the end, so typing appends to the saved value.
		nameTv.setSelection(nameTv.getText().length());
		mobileTv = (CreateAppEditText) view.findViewById(R.id.mobile_no);
		mobileTv.setText(sp.getUserContact());
		mobileTv.setSelection(mobileTv.getText().length());
		emailTv = (CreateAppEditText) view.findViewById(R.id.email);
		emailTv.setText(sp.getUserEmail());
		emailTv.setSelection(emailTv.getText().length());
		addressTv = (CreateAppEditText) view.findViewById(R.id.address);
		addressTv.setText(sp.getUserAddress());
		addressTv.setSelection(addressTv.getText().length());
		pincodeTv = (CreateAppEditText) view.findViewById(R.id.pincode);

		commentsTv = (CreateAppEditText) view.findViewById(R.id.comments);
		minimumTime = (TextView) view.findViewById(R.id.minimum_time);
		storeAddressTV = (TextView) view.findViewById(R.id.store_address);
		citySpinner = (MaterialSpinner) view.findViewById(R.id.city_spinner);
		locationSpinner = (MaterialSpinner) view
				.findViewById(R.id.location_spinner);
		pickupCitySpinner = (MaterialSpinner) view
				.findViewById(R.id.pickup_city_spinner);
		pickupLocationSpinner = (MaterialSpinner) view
				.findViewById(R.id.pickup_location_spinner);
		cashOnDelivery = (Button) view.findViewById(R.id.cod);
		cashOnDelivery.setBackgroundColor(Color.parseColor(globalSingleton
				.getAppConfigModel().getTabColorCode()));
		// Text size comes from ViewUtility.determineTextSize for the button's font and a height of
		// 4% of the device height, in pixels. For example, a height of 1920 gives (int) 76.8,
		// which is 76.
		cashOnDelivery.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(cashOnDelivery.getTypeface(),
						(int) (deviceHeight * .040000003f)));
		cashOnDelivery.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

		paypal = (Button) view.findViewById(R.id.payal);
		paypal.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(paypal.getTypeface(),
						(int) (deviceHeight * .040000003f)));
		paypal.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

		eGHL = (Button) view.findViewById(R.id.eghl_button);
		eGHL.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(eGHL.getTypeface(),
						(int) (deviceHeight * .040000003f)));
		eGHL.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());

		vmoney = (Button) view.findViewById(R.id.vmoney_button);
		vmoney.setTextSize(
				TypedValue.COMPLEX_UNIT_PX,
				ViewUtility.determineTextSize(vmoney.getTypeface(),
						(int) (deviceHeight * .040000003f)));
		vmoney.setTypeface(TypefaceUtil.getFontAwesomeTypeFace());


		delayTime =orderFragments.getSettingModel().getInfo().getSelfPickupDelayTime();
		// delay is given as "hours:minutes"
		String delayArray[] = delayTime.split(":");
		// For example, "1:30" gives 1 hour and 30 minutes, while a value without a colon, such as
		// "90", gives no delay.
		if (delayArray.length >= 2) {
			delayHours = Integer.parseInt(delayArray[0]);
			delayMinutes = Integer.parseInt(delayArray[1]);
		} else {
			delayHours = 0;
			delayMinutes = 0;
		}
		setDateOnView();
		merchantId = orderFragments.getSettingModel().getInfo()
				.getMerchantId();
		merchantPassword = orderFragments.getSettingModel().getInfo()
				.getMerchantPassword();
		// Pickup mode shows the pickup section and hides the delivery address section and the
		// minimum delivery time. The cash button takes a different string resource in each mode.
		if (orderFragments.isSelfPickup()) {
			pickupDetailsLayout.setVisibility(View.VISIBLE);
			deliveryDetailsLayout.setVisibility(View.GONE);
			minimumTime.setVisibility(View.GONE);
			cashOnDelivery.setText(getString(R.string.cop_icon));
		} else {
			pickupDetailsLayout.setVisibility(View.GONE);
			deliveryDetailsLayout.setVisibility(View.VISIBLE);
			minimumTime.setVisibility(View.VISIBLE);
			cashOnDelivery.setText(getString(R.string.cod_icon));
		}

		// A null setting model hides the button. The flag is compared to "1" with
		// equalsIgnoreCase.
		if (orderFragments.getSettingModel() != null) {
			if (orderFragments.getSettingModel().getInfo().getCashOnDelivery()
					.equalsIgnoreCase("1")) {
				cashOnDelivery.setVisibility(View.VISIBLE);
			} else {
				cashOnDelivery.setVisibility(View.GONE);
			}
		} else {
			cashOnDelivery.setVisibility(View.GONE);
		}
		if (orderFragments.getSettingModel() != null) {

			if (orderFragments.getSettingModel().getInfo().getPayPal()
					.equalsIgnoreCase("1")) {
				paypal.setVisibility(View.VISIBLE);
			} else {
				paypal.setVisibility(View.GONE);
			}
		} else {
			paypal.setVisibility(View.GONE);
		}
		if (orderFragments.getSettingModel() != null) {
			if (orderFragments.getSettingModel().getInfo().getIsEghl()
					.equalsIgnoreCase("1")) {
				eGHL.setVisibility(View.VISIBLE);
				merchantId = orderFragments.getSettingModel().getInfo()
						.getMerchantId();
				merchantPassword = orderFragments.getSettingModel().getInfo()
						.getMerchantPassword();
			} else {
				eGHL.setVisibility(View.GONE);
			}
		} else {
			eGHL.setVisibility(View.GONE);
		}

		if (orderFragments.getSettingModel() != null) {
			if (orderFragments.getSettingModel().getInfo().getIsVmoney()
					.equalsIgnoreCase("1")) {
				vmoney.setVisibility(View.VISIBLE);
			} else {
				vmoney.setVisibility(View.GONE);
			}
		} else {
			vmoney.setVisibility(View.GONE);
		}
		// When the minimum delivery time is empty, the text view keeps its layout text.
		if (orderFragments.getSettingModel() != null
				&& !TextUtils.isEmpty(orderFragments.getSettingModel()
						.getInfo().getMinimumDeliveryTime())) {
			minimumTime.setText(getHoursMinutesFormat(orderFragments
					.getSettingModel().getInfo().getMinimumDeliveryTime()));
		}

		// Listeners are attached last, after every view they touch has been bound and configured.
		setListeners();
	}

	/**
	 * Captures today's year, zero-based month and day from the device clock and shows them through
	 * DataConstants.format_date.
	 */
	private void setDateOnView() {
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		currentDate = DataConstants.format_date(mDay, mMonth, mYear, false);
		dateEditText.setText(currentDate);
	}

	/**
	 * If timeText parses to 1 hour 30 minutes, the text reads "Delivery might take upto 1 hour 30
	 * mins from the time of order confirmation." A zero hour or minute part is left out. If
	 * parsing fails, the text is empty.
	 */
	private String getHoursMinutesFormat(String timeText) {
		Date date = new Date();
		StringBuilder builder = new StringBuilder();
		builder.append("Delivery might take upto ");
		try {
			date = Utility.getDateInstance(timeText);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
		// Hours and minutes come from the deprecated Date getters in the local time zone. When
		// both are 0, neither part is added and only the opening and closing phrases remain.
		if (date.getHours() > 0) {
			if (date.getHours() == 1) {
				builder.append(date.getHours() + " hour ");
			} else {
				builder.append(date.getHours() + " hours ");
			}
		}
		if (date.getMinutes() > 0) {
			if (date.getMinutes() == 1) {
				// Neither "min" nor "mins" has a trailing space, because the closing phrase starts
				// with one.
				builder.append(date.getMinutes() + " min");
			} else {
				builder.append(date.getMinutes() + " mins");
			}
		}
		builder.append(" from the time of order confirmation.");
		return builder.toString();
	}

	/**
	 * Every payment button first runs validateViews. PayPal also needs a PayPal business id and
	 * eGHL needs both merchant fields; when one is missing, a non-cancelable dialog explains it.
	 * Otherwise the button calls isStoreOpen with its payment code.
	 */
	private void setListeners() {
		timeEditText.setOnClickListener(timeClickListener);
		cashOnDelivery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateViews()) {
					isStoreOpen(COD);
				}
			}
		});
		paypal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateViews()) {
					if (!TextUtils.isEmpty(orderFragments.getSettingModel()
							.getInfo().getPaypalBusinessId())) {
						isStoreOpen(PAYPAL);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("message",
								getString(R.string.paypal_error));
						bundle.putBoolean("cancelable", false);
						GenericDialogFragment.newInstance(bundle).show(
								getActivity().getFragmentManager(), "");
					}
				}
			}
		});

		eGHL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateViews()) {
					if (!TextUtils.isEmpty(merchantId) && !TextUtils.isEmpty(merchantPassword)) {
						isStoreOpen(EGHL);
					} else {
						Bundle bundle = new Bundle();
						bundle.putString("message", getString(R.string.payment_eghl_error));
						bundle.putBoolean("cancelable", false);
						GenericDialogFragment.newInstance(bundle).show(
								getActivity().getFragmentManager(), "");
					}
				}
			}
		});

		vmoney.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (validateViews()) {
					isStoreOpen(VMONEY);
				}
			}
		});
	}

	/**
	 * Builds the order from the form, the spinners and the totals of orderFragments, submits it,
	 * and records the result in analytics. The fields of the mode that is not in use are sent as
	 * empty strings instead of being left unset.
	 */
	private void checkout(final int paidBy) {
		FoodOrderSubmitModel submitModel = new FoodOrderSubmitModel();
		FoodOrderSubmitModel.User user = submitModel.getNewUserInstance();

		if (!orderFragments.isSelfPickup()) {
			user.setAddress(addressTv.getText().toString());
			// Selected positions count the hint row, so the item sits at position minus 1; for
			// example, row 3 reads item 2. validateViews has already ensured each position is
			// above 0.
			user.setCityName(((LocationModel.Info) citySpinner
					.getItemAtPosition(citySpinner.getSelectedItemPosition() - 1))
					.getName());
			user.setLocationName(((LocationModel.Location) locationSpinner
					.getItemAtPosition(locationSpinner
							.getSelectedItemPosition() - 1)).getLocation());
			user.setPinCode(pincodeTv.getText().toString());
		} else {
			user.setAddress("");
			user.setCityName("");
			user.setLocationName("");
			user.setPinCode("");
		}
		user.setComments(commentsTv.getText().toString());
		user.setEmail(emailTv.getText().toString());
		user.setMobileNo(mobileTv.getText().toString());
		user.setName(nameTv.getText().toString());
		submitModel.setSelfPickup(orderFragments.isSelfPickup());
		if (orderFragments.isSelfPickup()) {
			FoodOrderSubmitModel.PickupDetails pickupDetails = submitModel
					.getNewPickupDetailsInstance();
			pickupDetails
					.setCityId(((LocationModel.Info) pickupCitySpinner
							.getItemAtPosition(pickupCitySpinner
									.getSelectedItemPosition() - 1)).getCityId());
			pickupDetails
					.setCityName(((LocationModel.Info) pickupCitySpinner
							.getItemAtPosition(pickupCitySpinner
									.getSelectedItemPosition() - 1)).getName());
			pickupDetails
					.setStoreId(((LocationModel.Store) pickupLocationSpinner
							.getItemAtPosition(pickupLocationSpinner
									.getSelectedItemPosition() - 1))
							.getStoreId());
			pickupDetails
					.setStoreLocation(((LocationModel.Store) pickupLocationSpinner
							.getItemAtPosition(pickupLocationSpinner
									.getSelectedItemPosition() - 1))
							.getLocation());
			pickupDetails
					.setStoreAddress(((LocationModel.Store) pickupLocationSpinner
							.getItemAtPosition(pickupLocationSpinner
									.getSelectedItemPosition() - 1))
							.getAddress());
			// pickupTime and currentDate are the values set in onTimeSet and setDateOnView.
			pickupDetails.setPickupTime(pickupTime);
			pickupDetails.setPickupDate(currentDate);
			submitModel.setPickupDetails(pickupDetails);
		} else {
			FoodOrderSubmitModel.PickupDetails pickupDetails = submitModel
					.getNewPickupDetailsInstance();
			pickupDetails.setCityId("");
			pickupDetails.setCityName("");
			pickupDetails.setStoreId("");
			pickupDetails.setStoreLocation("");
			pickupDetails.setStoreAddress("");
			pickupDetails.setPickupTime("");
			pickupDetails.setPickupDate("");
			submitModel.setPickupDetails(pickupDetails);
		}
		// Each amount is turned into a string, rounded by Utility.round, and parsed back to a
		// float before it is sent.
		submitModel
				.setTaxes(Float.parseFloat(Utility.round(String
						.valueOf(orderFragments.getTaxes()))));
		submitModel
				.setCouponId(couponId);
		submitModel.setDiscount(discountValue);
		submitModel.setSubTotal(Float.parseFloat(Utility.round(String
				.valueOf(orderFragments.getSubTotal()))));
		submitModel.setGrandTotal(Float.parseFloat(Utility.round(String
				.valueOf(orderFragments.getGrandTotal()))));
		submitModel.setDeliveryCharge(Float.parseFloat(Utility.round(String
				.valueOf(orderFragments.getDeliveryCharges()))));
		submitModel.setOrderDetails(getOrderDetails());
		submitModel.setPaymentBy(paidBy);
		submitModel.setTaxDetail(orderFragments.getTaxModelArrayList());
		submitModel.setUser(user);
		// getDeviceId may return an empty string when the lookup throws.
		submitModel.setDeviceId(getDeviceId());
		submitModel.setRelationId(GlobalSingleton.currentlyRelationId);
		submitModel.setCouponReedemEmailId(SavedPreferences.getInstance()
				.getUserEmail());
		submitModel.setCurrency(globalSingleton.getAppConfigModel()
				.getCurrency());
		submitModel.setAppUserId(sp.getStringValue("app_user_id"));
		ApiClient.RestaurantManagement.submitOrder(getActivity(),
				genericProgressDialog, submitModel, new ApiInterface.OnComplete() {
					@Override
					public void onSuccess(Object output) {
						// A status of "1" logs the order as successful with the info message. Any
						// other status logs it as failed with the top-level message.
						if (output instanceof FoodOrderSubmittedModel) {
							foodOrderSubmitted = (FoodOrderSubmittedModel) output;
							if (foodOrderSubmitted.getStatus().equalsIgnoreCase(
									"1")) {
								MixPanelAnalytics.submitFoodPlaceOrderData(
										foodOrderSubmitted.getInfo()
												.getOrderNumber(),
										getString(R.string.app_name),
										Utility.round(String
												.valueOf(orderFragments
														.getGrandTotal())),
										MixPanelAnalytics.getCurrentDate(),
										true,
										foodOrderSubmitted.getInfo()
												.getMessage());
							} else {
								MixPanelAnalytics.submitFoodPlaceOrderData(
										foodOrderSubmitted.getInfo()
												.getOrderNumber(),
										getString(R.string.app_name),
										Utility.round(String
												.valueOf(orderFragments
														.getGrandTotal())),
										MixPanelAnalytics.getCurrentDate(),
										false, foodOrderSubmitted.getMessage());
							}
						}

						// A refused order shows the backend's message and keeps the cart. Web
						// payment methods open the payment page with the new order number. Cash on
						// delivery finishes here: it clears the cart and shows the order number
						// straight away.
						if (!foodOrderSubmitted.getStatus().equalsIgnoreCase("1")) {
							ApiClient.showErrorDialogOnFragment(getActivity(), false,
									foodOrderSubmitted.getMessage());
						} else if (paidBy == PAYPAL) {
							// If the response has no info, nothing opens and the cart is kept.
							if (foodOrderSubmitted.getInfo() != null) {
								launchPayPalWeb(foodOrderSubmitted.getInfo()
										.getOrderNumber(), PAYPAL);
							}
						} else if (paidBy == EGHL) {
							if (foodOrderSubmitted.getInfo() != null) {
								launchPayPalWeb(foodOrderSubmitted.getInfo()
										.getOrderNumber(), EGHL);
							}
						} else if (paidBy == VMONEY) {
							if (foodOrderSubmitted.getInfo() != null) {
								launchPayPalWeb(foodOrderSubmitted.getInfo()
										.getOrderNumber(), VMONEY);
							}
						} else {
							clearUserCart();
							showMessageDialog();
						}
					}

					@Override
					public void onError(RestError error) {
						ApiClient.showErrorDialogOnFragment(getActivity(),
								false);
					}
				});
	}

	/**
	 * Chains three server checks before checkout: the store schedule with no time argument, then
	 * email validation, then the order submission. A closed store shows a dialog. A failed SMTP
	 * check marks the email field and focuses it. Either server error stops the chain.
	 */
	private void isStoreOpen(final int paidBy) {
		ApiClient.RestaurantManagement.getStoreSchedule(getActivity(),
				genericProgressDialog, GlobalSingleton.currentlyRelationId, null,
				new ApiInterface.OnComplete() {

					@Override
					public void onSuccess(Object output) {
						if (output instanceof FoodStoreAvailableModel) {
							storeAvailableModel = (FoodStoreAvailableModel) output;
							if(storeAvailableModel.getInfo().getIsStoreAvailable()) {
								ApiClient.EmailValidationManagement.getEmailValidation(getActivity(), genericProgressDialog, globalSingleton.getEmailValidateKey(), emailTv.getText().toString().trim(), new ApiInterface.OnComplete() {
									@Override
									public void onSuccess(Object output) {
										// Both email callbacks set the shared progress dialog's
										// progress view to INVISIBLE before acting on the result.
										genericProgressDialog.setProgressVisibility(View.INVISIBLE);
										if (output instanceof EmailValidationResponseModel) {
											if (((EmailValidationResponseModel) output).getSmtpCheck()) {
												checkout(paidBy);
											} else {
												emailTv.setError(getString(R.string.validEmailRequired));
												emailTv.requestFocus();
											}
										}
									}

									@Override
									public void onError(RestError error) {
										genericProgressDialog.setProgressVisibility(View.INVISIBLE);
										ApiClient.showErrorDialogWithoutFinish(getActivity());
									}
								});
							} else {
								ApiClient.showErrorDialogOnFragment(getActivity(), false, getResources().getString(R.string.check_store));
							}
						}
					}

					@Override
					public void onError(RestError error) {
						ApiClient.showErrorDialogOnFragment(getActivity(),
								false);
					}
				});

	}

	/**
	 * Empties the cart data held by the FoodOrderUtil singleton.
	 */
	private void clearUserCart() {
		FoodOrderUtil.getInstance().resetData();
	}

	/**
	 * Shows the order number and the server message, for example "Your order no. is 123" followed
	 * by the message on a new line. The dialog is not cancelable, so its button, which opens the
	 * order history, is the only way out. It requires foodOrderSubmitted and its info to be set.
	 */
	private void showMessageDialog() {
		String orderDetails = "Your order no. is "
				+ foodOrderSubmitted.getInfo().getOrderNumber() + "\n"
				+ foodOrderSubmitted.getInfo().getMessage();

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_layout);
		dialog.setTitle(R.string.messageText);
		dialog.setCancelable(false);

		TextView textView = (TextView) dialog.findViewById(R.id.textView1);
		Button dialogButton = (Button) dialog.findViewById(R.id.button1);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				redirectToOrderHistory();
				dialog.dismiss();
			}
		});
		textView.setText(orderDetails);
		dialog.show();
	}

	/**
	 * Request code 100 matches startActivityForResult in launchPayPalWeb. Only RESULT_OK clears
	 * the cart and shows the order dialog; any other result keeps the cart as it was.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			clearUserCart();
			showMessageDialog();
		}
	}

	/**
	 * Pops two back stack entries, adds the order history fragment in the fragment container, and
	 * logs the order number and message.
	 */
	private void redirectToOrderHistory() {
		getActivity().getSupportFragmentManager().popBackStack();
		getActivity().getSupportFragmentManager().popBackStack();
		FoodOrderHistoryFragment fragment = (FoodOrderHistoryFragment) FoodOrderHistoryFragment
				.newInstance();
		((FoodCategoryActivity) getActivity()).addFragment(
				R.id.fragment_container, fragment);

		Log.d("OrderSubmitted",
				foodOrderSubmitted.getInfo().getOrderNumber()
						+ foodOrderSubmitted.getInfo().getMessage());
	}

	/**
	 * Builds the payment page URL from a base path and the order number, then appends path
	 * segments for the method. For example, order 123 with EGHL ends in
	 * "order_number/123/payment_method/EGHL". PayPal adds the business id, and any other type adds
	 * the Vmoney method plus the application and app user ids. The URL goes to
	 * PaypalWebViewActivity as "postData"; any exception is printed and nothing opens.
	 */
	private void launchPayPalWeb(String orderId, int paymentType) {
		StringBuilder builder = new StringBuilder();
		try {
			builder.append("https://www.restaurant-orders.example/restaurantOrders/payment/order_number/");
			builder.append(orderId);
			if (paymentType == COD) {
				builder.append("/");
				builder.append("payment_method/");
				builder.append("COD");
			} else if (paymentType == EGHL) {
				builder.append("/");
				builder.append("payment_method/");
				builder.append("EGHL");
			} else if (paymentType == PAYPAL) {
				builder.append("/");
				builder.append("business_id/");
				builder.append(orderFragments.getSettingModel().getInfo()
						.getPaypalBusinessId());
				builder.append("/");
				builder.append("payment_method/");
				builder.append("paypal");
			} else {
				builder.append("/");
				builder.append("payment_method/");
				builder.append("Vmoney");
				builder.append("/application_id/" + ApiParameters.getAppId(getActivity()));
				builder.append("/app_user_id/" + ApiParameters.getAppUserId(getActivity()));
			}
			Intent intent = new Intent(getActivity(),
					PaypalWebViewActivity.class);
			intent.putExtra("postData", builder.toString());
			intent.putExtra("food", true);
			startActivityForResult(intent, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the cart entries from MyOrderFragment's map, in the map's iteration order, and
	 * converts each FoodOrderDetailModel to an OrderModel with a Gson round trip. Only fields
	 * whose JSON names match carry over; the others keep their defaults.
	 */
	private ArrayList<FoodOrderSubmitModel.OrderModel> getOrderDetails() {
		Gson gson = new Gson();
		ArrayList<FoodOrderSubmitModel.OrderModel> orderModels = new ArrayList<>();
		ArrayList<FoodOrderDetailModel> list = new ArrayList<>();
		FoodOrderDetailModel model;
		for (Iterator<FoodOrderDetailModel> it = MyOrderFragment
				.getOrderDetailModels().values().iterator(); it.hasNext();) {
			model = it.next();
			list.add(model);
		}
		FoodOrderSubmitModel.OrderModel orderModel;
		for (FoodOrderDetailModel foodOrderDetailModel : list) {
			orderModel = gson.fromJson(gson.toJson(foodOrderDetailModel),
					FoodOrderSubmitModel.OrderModel.class);
			orderModels.add(orderModel);
		}
		return orderModels;
	}

	/**
	 * On a device with no phone radio, this uses the ANDROID_ID setting; otherwise it uses
	 * TelephonyManager.getDeviceId. Any exception, such as a missing permission, yields an empty
	 * string. The result is also stored in deviceId.
	 */
	private String getDeviceId() {
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) getActivity()
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (mTelephonyMgr.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
				deviceId = Settings.Secure.getString(getActivity()
						.getContentResolver(), Settings.Secure.ANDROID_ID);
			} else {
				deviceId = mTelephonyMgr.getDeviceId();
			}
			return deviceId;
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	public String getTitle() {
		return getResources().getString(R.string.make_payment);
	}

	/**
	 * Opens the time picker preset to the current time plus the pickup delay, with onTimeSet of
	 * this fragment as the listener.
	 */
	private View.OnClickListener timeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int hour, minutes;
			Calendar calendar = Calendar.getInstance();
			// This carries the delay's minutes into the hour by hand to set where the picker
			// opens. For example, at 10:50 with a 0:20 delay, 50 + 20 = 70 > 59, so the picker
			// opens at 11 and 70 - 60 = 10 minutes. The hour is not wrapped at 24.
			if ((calendar.get(Calendar.MINUTE) + delayMinutes) > 59) {
				hour = calendar.get(Calendar.HOUR_OF_DAY) + delayHours + 1;
				minutes = calendar.get(Calendar.MINUTE) + delayMinutes - 60;
			} else {
				hour = calendar.get(Calendar.HOUR_OF_DAY) + delayHours;
				minutes = calendar.get(Calendar.MINUTE) + delayMinutes;
			}
			TimePickerDialog tpd = TimePickerDialog.newInstance(
					FoodCheckoutFragment.this, hour, minutes, false, false);
			tpd.setCloseOnSingleTapMinute(false);
			tpd.show(getActivity().getSupportFragmentManager(), TIMEPICKER_TAG);
		}

	};

	/**
	 * Shows the chosen time, then accepts it only if it is later than now plus the delay, on the
	 * day captured in setDateOnView. For example, at 10:00 with a 0:30 delay, picking 10:28 is
	 * rejected as past, while 10:40 goes on to the server store check.
	 */
	@Override
	public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
		timeEditText.setError(null);
		timeEditText.setText(DataConstants.format_time(hourOfDay, minute,
				0, true));
		mHour = hourOfDay;
		mMinute = minute;

		Calendar currentCalendar = Calendar.getInstance();
		currentCalendar.set(Calendar.SECOND, 0);
		// A lenient Calendar carries overflow: at 10:50 with a 1:20 delay, the minute becomes 70.
		// Reading HOUR_OF_DAY normalises this to 11:10, and adding the delay hours gives 12:10.
		currentCalendar.set(Calendar.MINUTE,currentCalendar.get(Calendar.MINUTE) + delayMinutes);
		currentCalendar.set(Calendar.HOUR_OF_DAY, currentCalendar.get(Calendar.HOUR_OF_DAY)+ delayHours);

		Calendar selectedCalendar = Calendar.getInstance();
		// The extra minute lets a picked minute equal to the earliest allowed minute still count
		// as later than currentCalendar.
		selectedCalendar.set(mYear, mMonth, mDay, mHour, mMinute + 1, 0);
		if (currentCalendar.before(selectedCalendar)) {

				// Sends the chosen time unpadded, for example "9:5" for 9:05, so the server can
				// check the schedule at that time.
				ApiClient.RestaurantManagement.getStoreSchedule(
						getActivity(), genericProgressDialog,
						GlobalSingleton.currentlyRelationId,
						hourOfDay + ":" + minute,
						new ApiInterface.OnComplete() {

							@Override
							public void onSuccess(Object output) {
								if (output instanceof FoodStoreAvailableModel) {
									storeAvailableModel = (FoodStoreAvailableModel) output;
									if (storeAvailableModel
											.getInfo().getIsStoreAvailable()) {
										// pickupTime is only set once the server confirms the
										// store is open at the chosen time. Any other outcome
										// leaves it null and the field empty.
										pickupTime = hourOfDay + ":"
												+ minute + ":00";
										timeEditText.setError(null);
									} else {
										// A closed store clears pickupTime, shows an alert, and
										// marks the field; the text itself is cleared only when OK
										// is pressed.
										pickupTime = null;
										AlertDialog.Builder dialog = new AlertDialog.Builder(
												getActivity());
										dialog.setMessage(R.string.store_close_error);
										dialog.setPositiveButton(
												getString(R.string.ok),
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														timeEditText
																.setText("");
														dialog.dismiss();
													}
												});
										dialog.show();
										timeEditText
												.setError(getString(R.string.validTimeRequired));
									}
								}
							}

							@Override
							public void onError(RestError error) {
								// A request error clears both the pickup time and the field, so
								// validateViews asks for a time again.
								pickupTime = null;
								timeEditText.setText("");
								ApiClient.showErrorDialogOnFragment(getActivity(), false);
							}
						});
		} else {
			// A time that is too early is refused with a dialog. pickupTime becomes null, the
			// field is marked, and pressing OK clears its text.
			pickupTime = null;
			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			dialog.setMessage(getString(R.string.pastTimeNotAllowed));
			dialog.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							timeEditText.setText("");
							dialog.dismiss();
						}
					});
			dialog.show();
			timeEditText.setError(getString(R.string.validTimeRequired));
		}
	}
}
