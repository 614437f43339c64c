/*
 * Collects the first step of a new registration: gender, names, up to six extra grandparent names,
 * email, residence country and city, and branch. Every value is read from and written back to the
 * NewRegistration returned by BassamApplication, so saveInfo copies the widgets into it on pause,
 * previous and next, and submit validates that object rather than the widgets before opening step
 * 2. Choosing a country rebuilds the city spinner; choosing the last city switches to typed
 * country and city fields. Confirming back sets ApiConfig.ISHomePressed, which onResume reads to
 * close this screen.
 */
package com.dalsalix.albassam.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.adapters.BranchAdapter;
import com.dalsalix.albassam.adapters.CityAdapter;
import com.dalsalix.albassam.adapters.CountryAdapter;
import com.dalsalix.albassam.adapters.DefaultValueSpinnerAdapter;
import com.dalsalix.albassam.adapters.GrandParentManualListAdapter;
import com.dalsalix.albassam.dialogFragment.ErrorMessageDialog;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.model.Branch;
import com.dalsalix.albassam.model.City;
import com.dalsalix.albassam.model.Country;
import com.dalsalix.albassam.model.NewRegistration;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.ArrayList;

public class NewRegistrationStep1Activity extends BaseActivity implements
		GrandParentManualListAdapter.OnGrandParentUpdated {
	ImageView mPreviousTop, mPreviousBottom, mNextTop, mBack, mNextBottom;
	private Spinner mGender;
	private EditText mGrandFatherName1, mGrandFatherName2, mFatherName, mYourName,
			mCountry, mCity;
	private CountryAdapter mCountryAdapter;
	private CityAdapter mCityAdapter;
	private Spinner mSpinnerCountry, mSpinnerCity;
	/**
	 * Fetched once when the activity is constructed; every read and write in this screen goes
	 * through this one reference, and the branch listener writes to it directly instead of waiting
	 * for saveInfo.
	 */
	NewRegistration mNewRegistration = BassamApplication.getInstance()
			.getNewRegistration();
	Spinner mBranch;
	private EditText mEmail;
	int count = 0;
	View mContainer;
	private LinearLayout mLayoutCityCountry;
	RecyclerView mRecyclerViewGrandParent;
	TextView mButtonAddGrandParent;
	GrandParentManualListAdapter mGrandParentManualListAdapter;
	RelativeLayout mViewContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_registration_step1);
		statusBarColor();
		mContainer = findViewById(R.id.container);
		mLayoutCityCountry = findViewById(R.id.cell_city_country_edit);
		mViewContainer = findViewById(R.id.layout_grand_father_container);
		mButtonAddGrandParent = findViewById(R.id.button_add_grand_father);
		mRecyclerViewGrandParent = findViewById(R.id.recycler_view_grand_parent);
		mGrandParentManualListAdapter = new GrandParentManualListAdapter(this);
		mGrandParentManualListAdapter.setListener(this);
		// The grandparent rows come from the model's list, and the add button below appends to
		// that list before notifying the adapter.
		mGrandParentManualListAdapter.setList(mNewRegistration
				.getGrandParents());
		mRecyclerViewGrandParent.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerViewGrandParent.setAdapter(mGrandParentManualListAdapter);
		mRecyclerViewGrandParent.setNestedScrollingEnabled(false);
		mRecyclerViewGrandParent.setHasFixedSize(true);
		mButtonAddGrandParent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Caps extra grandparents at six. A new row starts as an empty string, which
				// submit rejects until it is filled in. grandParentUpdated then hides the button
				// once the sixth row exists.
				if (mNewRegistration.getGrandParents().size() < 6) {
					mNewRegistration.getGrandParents().add("");
					mGrandParentManualListAdapter.notifyDataSetChanged();
					grandParentUpdated();
				}
			}
		});
		mGender = findViewById(R.id.spinner_gender);

		int c = Color.parseColor("#d7c6b8");
		ArrayList<CharSequence> list = new ArrayList<>();
		list.add(getString(R.string.male));
		list.add(getString(R.string.female));
		DefaultValueSpinnerAdapter adapter = new DefaultValueSpinnerAdapter(
				this, android.R.layout.simple_spinner_dropdown_item, list,
				getString(R.string.no_gender), c, Color.GRAY, -1);
		mGender.setAdapter(adapter);
		// Starts on the position equal to the adapter's count instead of on male; a saved gender
		// restored further down overrides this.
		mGender.setSelection(adapter.getCount());
		mNextTop = findViewById(R.id.button_submit_top);
		mNextBottom = findViewById(R.id.button_submit_bottom);
		// saveInfo must run before submit because submit checks mNewRegistration, not the fields.
		// Only the bottom button hides the keyboard first.
		mNextBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilMethods.hideKeyboard(NewRegistrationStep1Activity.this);
				saveInfo();
				submit();
			}
		});
		mNextTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveInfo();
				submit();
			}
		});
		mBack = findViewById(R.id.button_back);
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WarningMessageCancelDialog dialog = WarningMessageCancelDialog
						.newInstance(WarningMessageCancelDialog.TYPE_CANCEL_ONE_TIME_FLOW);
				dialog.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
					@Override
					public void positive() {
						// Closing also sets the shared ISHomePressed flag; onResume in this class
						// finishes the activity whenever that flag is true.
						finish();
						overridePendingTransition(R.anim.activity_hold, R.anim.activity_slide_in_down);
						ApiConfig.ISHomePressed = true;
					}

					@Override
					public void negative() {
					}
				});
				dialog.show(getFragmentManager(), "");

			}
		});
		mPreviousTop = findViewById(R.id.button_previous_top);
		mPreviousBottom = findViewById(R.id.button_previous_bottom);
		mPreviousTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves before going back so the typed values survive a return to this step.
				saveInfo();
				NewRegistrationStep1Activity.this.onBackPressed();
			}
		});
		mPreviousBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilMethods.hideKeyboard(NewRegistrationStep1Activity.this);
				saveInfo();
				NewRegistrationStep1Activity.this.onBackPressed();
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_right);
			}
		});
		mYourName = findViewById(R.id.edit_text_your_first_name);
		mFatherName = findViewById(R.id.edit_text_your_father_name);
		mGrandFatherName1 = findViewById(R.id.edit_text_your_grand_father_name_1);
		mGrandFatherName2 = findViewById(R.id.edit_text_your_grand_father_name_2);
		mCountry = findViewById(R.id.edit_text_country);
		mCity = findViewById(R.id.edit_text_city);
		mSpinnerCountry = findViewById(R.id.spinner_country);
		mSpinnerCity = findViewById(R.id.spinner_city);
		mEmail = findViewById(R.id.edit_text_email);
		Font font = new Font(this);
		font.setFontHelveBold(
				(TextView) findViewById(R.id.text_view_personal_info), "");
		font.setFontHelveReg((TextView) findViewById(R.id.text_view_instruction_personal_info), "");
		font.setFontHelveReg(mYourName, "");
		font.setFontHelveReg(mFatherName, "");
		font.setFontHelveReg(mGrandFatherName1, "");
		font.setFontHelveReg(mGrandFatherName2, "");
		font.setFontHelveBold(
				(TextView) findViewById(R.id.text_view_additional_info), "");
		font.setFontHelveReg(
				(TextView) findViewById(R.id.text_view_additional_info_optional),
				"");
		font.setFontHelveReg((TextView) findViewById(R.id.text_view_instruction_additional_info), "");
		font.setFontHelveReg((TextView) mButtonAddGrandParent, "");
		font.setFontHelveBold(
				(TextView) findViewById(R.id.text_view_resident_info), "");
		final TextView residentOptional = ((TextView) findViewById(R.id.text_view_resident_info_optional));
		font.setFontHelveReg(
				(TextView) findViewById(R.id.text_view_resident_info_optional),
				"");
		font.setFontHelveReg((TextView) findViewById(R.id.text_view_instruction1_resident_info), "");
		font.setFontHelveReg((TextView) findViewById(R.id.text_view_title_country_spinner), "");
		font.setFontHelveReg((TextView) findViewById(R.id.text_view_title_city_spinner), "");
		font.setFontHelveReg((TextView) findViewById(R.id.text_view_instruction2_resident_info), "");
		font.setFontHelveReg((TextView) mCountry, "");
		font.setFontHelveReg((TextView) findViewById(R.id.text_view_title_country_edit_text), "");
		font.setFontHelveReg((TextView) mCity, "");
		font.setFontHelveReg((TextView) findViewById(R.id.text_view_title_city_edit_text), "");
		font.setFontHelveBold((TextView) findViewById(R.id.text_view_title), "");
		font.setFontHelveReg((TextView) findViewById(R.id.text_view_optional1), "");
		font.setFontHelveReg((TextView) findViewById(R.id.text_view_title_message), "");
		mSpinnerCountry
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int position, long id) {
						// Position 0 is the no-country entry. Choosing it disables the city
						// spinner, clears both typed fields, gives the city spinner the cities of
						// an empty Country and hides the optional label.
						Country selectedCountry = (Country) mSpinnerCountry
								.getSelectedItem();
						if (mSpinnerCountry.getSelectedItemPosition() == 0) {
							mSpinnerCity.setEnabled(false);
							mCity.setText("");
							mCountry.setText("");
							mCityAdapter = new CityAdapter(
									NewRegistrationStep1Activity.this,
									android.R.layout.simple_spinner_dropdown_item,
									BassamApplication.getInstance().getCities(
											new Country()), new City(), -1, -1,
									10f);
							mSpinnerCity.setAdapter(mCityAdapter);
							residentOptional.setVisibility(View.INVISIBLE);
						} else {
							// Any other country gets a fresh city list. Replacing the adapter
							// drops the old city selection, so when the chosen country has the
							// same id as the saved one, restoreCitySelection puts the saved city
							// back.
							mCityAdapter = new CityAdapter(
									NewRegistrationStep1Activity.this,
									android.R.layout.simple_spinner_dropdown_item,
									BassamApplication.getInstance().getCities(
											selectedCountry), new City(), -1, -1,
									10f);
							mSpinnerCity.setAdapter(mCityAdapter);
							mSpinnerCity.setEnabled(true);
							if (mNewRegistration.getCountry().getId().equals(selectedCountry.getId())) {
								restoreCitySelection();
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
		mCountryAdapter = new CountryAdapter(this,
				android.R.layout.simple_spinner_dropdown_item,
				BassamApplication.getInstance().getCountries(), new Country(),
				-1, -1, -1f);
		mSpinnerCountry.setAdapter(mCountryAdapter);
		mSpinnerCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				if (mCityAdapter == null)
					return;
				if (mCityAdapter.mList.isEmpty())
					return;
				// The last city entry means the city and country are typed in manually
				if (mSpinnerCity.getSelectedItemPosition() == mCityAdapter.mList.size() - 1) {
					// Choosing the manual city also moves the country spinner to its last entry;
					// for example, with five countries it selects index 4.
					residentOptional.setVisibility(View.VISIBLE);
					mSpinnerCountry.setSelection(BassamApplication.getInstance().getCountries().size()-1);
				} else if (mSpinnerCountry.getSelectedItemPosition() != BassamApplication.getInstance().getCountries().size() - 1) {
					residentOptional.setVisibility(View.INVISIBLE);
					// The user has updated city using spinner
					mCity.setText("");
					mCountry.setText("");

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		// Country id "-1" means none chosen, "0" means a manually typed country
		if (!mNewRegistration.getCountry().getId().equals("-1")) {
			// A saved id other than "-1" and "0" is matched through the adapter's getPos. For "0"
			// the last country is chosen and the typed names are put back into the text fields.
			if (!mNewRegistration.getCountry().getId().equals("0")) {
				mSpinnerCountry.setSelection(mCountryAdapter.getPos(mNewRegistration
						.getCountry()));
			} else {
				mSpinnerCountry.setSelection(BassamApplication.getInstance().getCountries().size()-1);
				mCountry.setText(mNewRegistration.getCountry().getName());
				mCity.setText(mNewRegistration.getCity().getName());
			}

		}
		mYourName.setText(mNewRegistration.getFirstName());
		mFatherName.setText(mNewRegistration.getFatherName());
		mGrandFatherName1.setText(mNewRegistration.getGrandFatherName1());
		mGrandFatherName2.setText(mNewRegistration.getGrandFatherName2());
		mEmail.setText(mNewRegistration.getEmail());
		// Compares against the localized strings, so a gender saved under another language matches
		// neither branch and the spinner keeps its starting position.
		if (mNewRegistration.getGender().equals(getString(R.string.male))) {
			mGender.setSelection(0);
		} else if (mNewRegistration.getGender().equals(
				getString(R.string.female))) {
			mGender.setSelection(1);
		}
		mBranch = findViewById(R.id.spinner_branch);
		BranchAdapter adapter1 = new BranchAdapter(this,
				android.R.layout.simple_spinner_item, BassamApplication
				.getInstance().getBranches(), new Branch(), 0, 0, -1f);
		mBranch.setAdapter(adapter1);
		// Every branch selection, including the one made by restoring, goes straight into the
		// model.
		mBranch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				Log.e("BranchSelected", i + "");
				mNewRegistration.setBranch((Branch) mBranch.getSelectedItem());
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
				Log.e("Nothing Selected", "Invoked");

			}
		});
		// Restores by looking the saved Branch up with indexOf in the same list the adapter was
		// built from.
		if (mNewRegistration.getBranch() != null)
			mBranch.setSelection(BassamApplication.getInstance().getBranches()
					.indexOf(mNewRegistration.getBranch()));
	}

	public void showPositiveMessage(String message) {
		showPositiveMessage(message, mContainer, 0);
	}

	/**
	 * Works on the adapter currently set, so it must run after the country listener has installed
	 * the new city list. An id of "-1" or null leaves the selection unchanged, "0" picks the last,
	 * manual entry, and any other id is matched by a linear search; when nothing matches the
	 * selection stays where the new adapter put it.
	 */
	private void restoreCitySelection() {
		City saved = mNewRegistration.getCity();
		if (saved == null || saved.getId() == null || saved.getId().equals("-1"))
			return;
		if (saved.getId().equals("0")) {
			mSpinnerCity.setSelection(mSpinnerCity.getCount() - 1);
			return;
		}
		for (int i = 0; i < mSpinnerCity.getCount(); i++) {
			City city = (City) mSpinnerCity.getItemAtPosition(i);
			if (city != null && saved.getId().equals(city.getId())) {
				mSpinnerCity.setSelection(i);
				return;
			}
		}
	}

	public void showNegativeMessage(String message) {
		showNegativeMessage(message, mContainer, 0);

	}

	/**
	 * Copies every field except branch into the shared registration. Unset choices are stored as
	 * placeholder objects with id "-1" and an empty name, so submit's empty-name checks catch
	 * them.
	 */
	public void saveInfo() {
		mNewRegistration.setFirstName(mYourName.getText().toString());
		mNewRegistration.setFatherName(mFatherName.getText().toString());
		mNewRegistration.setGrandFatherName1(mGrandFatherName1.getText()
				.toString());
		mNewRegistration.setGrandFatherName2(mGrandFatherName2.getText()
				.toString());
		mNewRegistration.setGender((String) mGender.getSelectedItem());
		mNewRegistration.setEmail(mEmail.getText().toString());
		if(mSpinnerCountry.getSelectedItemPosition()==0){
			Country country = new Country();
			country.setId("-1");
			country.setName("");
			mNewRegistration.setCountry(country);
		}else {
			mNewRegistration.setCountry((Country) mSpinnerCountry.getSelectedItem());
		}
		// The manual check comes before the position-0 check; with a one-item city list, position
		// 0 is also size - 1 and is saved as a typed city with id "0". Depends on mCityAdapter
		// built by the country listener.
		if (mSpinnerCity.getSelectedItemPosition() == mCityAdapter.mList.size() - 1) {
			City city = new City();
			city.setId("0");
			city.setName(mCity.getText().toString());
			mNewRegistration.setCity(city);
		} else if (mSpinnerCity.getSelectedItemPosition() == 0) {
			City city = new City();
			city.setId("-1");
			city.setName("");
			mNewRegistration.setCity(city);
		}
		else {
			mNewRegistration.setCity((City) mSpinnerCity.getSelectedItem());
		}
	}

	/**
	 * Checks run in order: required fields, blank grandparent rows, email format, then whether the
	 * email already exists. The first check shows a message but does not return, so a later check
	 * can still show its own message or dialog; any failure leaves proceed1 false and step 2 is
	 * not opened.
	 */
	public void submit() {
		Boolean proceed = true;
		Boolean proceed1 = proceed;
		// Country and city are judged by their names, so the "-1" placeholders from saveInfo fail
		// here, and a manual city with nothing typed fails too.
		if (mNewRegistration.getGender().isEmpty()
				|| mNewRegistration.getGender().equals(
				getString(R.string.no_gender))
				|| mNewRegistration.getFirstName().isEmpty()
				|| mNewRegistration.getFatherName().isEmpty()
				|| mNewRegistration.getGrandFatherName1().isEmpty()
				|| mNewRegistration.getGrandFatherName2().isEmpty()
				|| mNewRegistration.getCity().getName().isEmpty()
				|| mNewRegistration.getCountry().getName().isEmpty()) {
			showNegativeMessage(getString(R.string.fill_fields_properly));
			proceed1 = false;
		}
		for (String grandParentName : mNewRegistration.getGrandParents()) {
			if (grandParentName.isEmpty()) {
				proceed1 = false;
				showNegativeMessage(getString(R.string.fill_fields_properly));
				return;
			}
		}
		// An empty email is allowed; format and existence are checked only when something was
		// typed.
		if (!mNewRegistration.getEmail().isEmpty()
				&& !(new UtilMethods(this).isValidMail(mNewRegistration
				.getEmail()))) {
			proceed1 = false;
			showNegativeMessage(getString(R.string.fill_fields_properly));
			return;
		}
		Log.e("Country",mNewRegistration.getCountry().getId()+" || "+mNewRegistration.getCountry().getName());
		Log.e("City",mNewRegistration.getCity().getId()+" || "+mNewRegistration.getCity().getName()+" || "+mNewRegistration.getCity().getCountryId());
		// isEmailAlreadyExist is called with an empty second argument; a match opens
		// ErrorMessageDialog instead of the inline message.
		if (!mNewRegistration.getEmail().isEmpty()
				&& new UtilMethods(this).isEmailAlreadyExist(
				mNewRegistration.getEmail(), "")) {
			proceed1 = false;
			ErrorMessageDialog errorMessageDialog = ErrorMessageDialog
					.newInstance("" + 3);
			errorMessageDialog
					.show(NewRegistrationStep1Activity.this.getFragmentManager(),
							"dialog");
			return;
		}
		if (proceed1) {
			Intent i = new Intent(this, NewRegistrationStep2Activity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_left,
					R.anim.slide_out_left);

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving on pause keeps the typed values in the shared model when another screen opens or
		// the app goes to the background.
		saveInfo();
	}

	@Override
	public void grandParentUpdated() {
		if (mNewRegistration.getGrandParents().size() < 6) {
			mButtonAddGrandParent.setVisibility(View.VISIBLE);
		} else {
			mButtonAddGrandParent.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set when the user confirms leaving the flow, so coming back to this screen
		// afterwards closes it at once.
		if(ApiConfig.ISHomePressed){
			finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}
}
