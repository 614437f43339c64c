/*
 * The second step of a registration flow, where the user edits a list of children held on the
 * application-wide NewRegistration. The same children list feeds two RecyclerViews: an editing
 * adapter and a sorting adapter. The sort icon and the toggle button switch between them by
 * swapping visibilities. Adding a child appends to the list, notifies both adapters and calls
 * childUpdated, which shows the sort toggle only when there are two or more children. The next
 * buttons check every child before opening step 3, and the back button asks for confirmation,
 * finishes and raises ApiConfig.ISHomePressed, which onResume also checks.
 */
package com.dalsalix.albassam.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.adapters.NewRegChildAdapter;
import com.dalsalix.albassam.adapters.NewRegSortChildAdapter;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.model.FamilyMember;
import com.dalsalix.albassam.model.NewRegistration;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.UtilMethods;

public class NewRegistrationStep2Activity extends BaseActivity implements NewRegChildAdapter.OnChildAddListener
{
	// Static
	public static int mIdCount = 0;
	
	// Views
	RecyclerView 			mRecyclerView;
	RecyclerView 			mRecyclerViewSort;
	TextView 				mFullName;
	TextView 				mGender;
	View 					mContainer;
	ImageView 				mBack;
	ImageView 				mPreviousBottom, 	mPreviousTop;
	ImageView 				mNextBottom, 		mNextTop;
	LinearLayout			mViewContainer;
	TextView 				mAddView;
	TextView				mAddViewSort;
	ImageView				mSort;
	ToggleButton			mToggleSort;

	// Models
	NewRegistration 		mNewRegistration = BassamApplication.getInstance().getNewRegistration();

	// Adapters
	NewRegChildAdapter 		mAdapter;
	NewRegSortChildAdapter 	mAdapterSort;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_new_registration_step2);
		statusBarColor();

		mContainer = findViewById(R.id.container);
		mFullName = findViewById(R.id.text_view_name);
		mGender = findViewById(R.id.text_view_gender);
		mViewContainer = findViewById(R.id.linear_layout_view_container);
		mAddView = findViewById(R.id.button_add_view);
		mRecyclerViewSort = findViewById(R.id.recycler_view_childs_sort);
		mRecyclerView = findViewById(R.id.recycler_view_childs);
		mSort = findViewById(R.id.sort);
		// Switches modes based on whether the editing list is visible now. mNextBottom and
		// mPreviousBottom are assigned further down in onCreate, but this listener only runs on a
		// click after onCreate has finished, so they are set by then.
		mSort.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if (mRecyclerView.getVisibility() == View.VISIBLE)
				{
					mRecyclerView.setVisibility(View.GONE);
					mRecyclerViewSort.setVisibility(View.VISIBLE);
					mAddView.setVisibility(View.GONE);
					mGender.setVisibility(View.GONE);
					mFullName.setVisibility(View.GONE);
					mNextBottom.setVisibility(View.GONE);
					mPreviousBottom.setVisibility(View.GONE);
				}
				else
				{
					mRecyclerView.setVisibility(View.VISIBLE);
					mRecyclerViewSort.setVisibility(View.GONE);
					mAddView.setVisibility(View.VISIBLE);
					mGender.setVisibility(View.VISIBLE);
					mFullName.setVisibility(View.VISIBLE);
					mNextBottom.setVisibility(View.VISIBLE);
					mPreviousBottom.setVisibility(View.VISIBLE);
				}
			}
		});

		mToggleSort			= findViewById(R.id.toggle_sort_btn);
		// The checked state picks the mode. Entering sort mode sets the add button to INVISIBLE,
		// so it keeps its space, whereas the sort icon path uses GONE. The editing adapter is
		// refreshed in both directions and the sort adapter on entry, so each list shows edits or
		// reordering made in the other.
		mToggleSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean on_off)
			{
				if (on_off)
				{
					mRecyclerView.setVisibility(View.GONE);
					mRecyclerViewSort.setVisibility(View.VISIBLE);
					mAddView.setVisibility(View.INVISIBLE);
					mGender.setVisibility(View.GONE);
					mFullName.setVisibility(View.GONE);
					mNextBottom.setVisibility(View.GONE);
					mPreviousBottom.setVisibility(View.GONE);
					mAdapter.notifyDataSetChanged();
					mAdapterSort.notifyDataSetChanged();
				}
				else
				{
					mRecyclerView.setVisibility(View.VISIBLE);
					mRecyclerViewSort.setVisibility(View.GONE);
					mAddView.setVisibility(View.VISIBLE);
					mGender.setVisibility(View.VISIBLE);
					mFullName.setVisibility(View.VISIBLE);
					mNextBottom.setVisibility(View.VISIBLE);
					mPreviousBottom.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
				}
			}
		});

		// Exact match against the male string resource; the resulting boolean goes to both
		// adapters. The sort adapter takes the children list directly, while the editing adapter
		// gets it through setList below.
		if (mNewRegistration.getGender().equals(getString(R.string.male)))
		{
			mAdapter = new NewRegChildAdapter(this, true);
			mAdapterSort = new NewRegSortChildAdapter(mRecyclerViewSort,mNewRegistration.getChildren(),this,true,false);
		}
		else
		{
			mAdapter = new NewRegChildAdapter(this, false);
			mAdapterSort = new NewRegSortChildAdapter(mRecyclerViewSort,mNewRegistration.getChildren(),this,false,false);
		}

		mAdapter.setListener(this);
		mAdapter.setList(mNewRegistration.getChildren());
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerViewSort.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerViewSort.setAdapter(mAdapterSort);
		mRecyclerViewSort.setItemAnimator(new DefaultItemAnimator());

		new Font(this).setFontHelveReg(mAddView, "");

		mAddView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Create new child and store in the list
				FamilyMember member = new FamilyMember();
				// Pre-increment, so uids rise 1, 2, 3 as children are added.
				member.uid = ++mIdCount;
				mNewRegistration.getChildren().add(member);
				// The new child was just appended, so its position is size-1; with two existing
				// children, it is inserted at index 2.
				mAdapterSort.notifyItemInserted(mNewRegistration.getChildren().size()-1);
				mAdapter.notifyItemInserted(mNewRegistration.getChildren().size()-1);

				for(FamilyMember member1: mNewRegistration.getChildren())
				{
					Log.d("Q:",member1.getGender());
				}
				// Refreshes the sort toggle's visibility for the new child count.
				childUpdated();
			}
		});

		Font font = new Font(this);
		font.setFontHelveBold((TextView)findViewById(R.id.text_view_name), "");
		font.setFontHelveReg((TextView)findViewById(R.id.text_view_gender), "");
		font.setFontHelveBold((TextView)findViewById(R.id.text_view_title), "");
		font.setFontHelveReg((TextView)findViewById(R.id.text_view_optional1), "");
        TextView titleMessage = findViewById(R.id.text_view_title_message);
		font.setFontHelveReg(mFullName, "");
		font.setFontHelveReg(mGender, "");

        String name = mNewRegistration.getFullName();
        String title = "";

        // Wraps the first name in a font tag with a gender-specific color. If the gender matches
        // neither string, title stays empty and the name line shows only a leading space before
        // the full name.
        if(mNewRegistration.getGender().equalsIgnoreCase(getResources().getString(R.string.male)))
        {
            title = "<font color='#1870D5'>"+mNewRegistration.getFirstName()+"</font>";
        }
        else if(mNewRegistration.getGender().equalsIgnoreCase(getResources().getString(R.string.female)))
        {
            title = "<font color='#BD10E0'>"+mNewRegistration.getFirstName()+"</font>";
        }

		mGender.setText(mNewRegistration.getGender());
		
		// Switch to next page
		mNextTop = findViewById(R.id.button_submit_top);
		mNextBottom = findViewById(R.id.button_submit_bottom);
		mNextBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UtilMethods.hideKeyboard(NewRegistrationStep2Activity.this);
				// A female registrant's children need a name, second name and third name;
				// otherwise only the name is needed. Any child whose gender equals the no_gender
				// string fails. The loop does not stop early, and an empty children list passes
				// straight to step 3.
				Boolean isValid = true;
				for (FamilyMember member : mNewRegistration.getChildren()) {
					if (mNewRegistration.getGender().equals(getString(R.string.female))) {
						if (member.getName().isEmpty() || member.getSecondName().isEmpty() || member.getThirdName().isEmpty())
							isValid = false;
					} else {
						if (member.getName().isEmpty())
							isValid = false;
					}
					if(member.getGender().equals(getString(R.string.no_gender)))
					{
						isValid = false;
					}
				}

				if (isValid) {
					Intent go = new Intent(NewRegistrationStep2Activity.this, NewRegistrationStep3Activity.class);
					startActivity(go);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				} else {
					showNegativeMessage(getString(R.string.fill_fields_properly));
				}
			}
		});

		// The top button runs the same child checks as the bottom button before opening step 3.
		mNextTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNextBottom.performClick();
			}
		});
		
		// Back button
		mBack = this.findViewById(R.id.button_back);
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WarningMessageCancelDialog.OnSelectionListener listener = new WarningMessageCancelDialog.OnSelectionListener() {
					@Override
					public void positive() {
						// Besides finishing, sets the static flag that onResume reads to finish
						// this screen whenever it comes back into view.
						NewRegistrationStep2Activity.this.finish();
						NewRegistrationStep2Activity.this.overridePendingTransition(R.anim.activity_hold, R.anim.activity_slide_in_down);
						ApiConfig.ISHomePressed = true;
					}

					// Declining does nothing, so the user stays on this step.
					@Override
					public void negative() {

					}
				};

				// The dialog's type constant picks which cancel message it shows; the listener
				// above handles both answers.
				WarningMessageCancelDialog dialogFragment	= WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_CANCEL_ONE_TIME_FLOW);
				dialogFragment.setOnSelectionListener(listener);
				dialogFragment.show(getFragmentManager(), "dialog");

			}
		});
		
		// Previous buttons
		mPreviousTop = this.findViewById(R.id.button_previous_top);
		mPreviousBottom = this.findViewById(R.id.button_previous_bottom);
		mPreviousTop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The top button goes back with the default transition, while the bottom one
				// overrides it with a slide to the right.
				NewRegistrationStep2Activity.this.onBackPressed();
			}
		});
		mPreviousBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NewRegistrationStep2Activity.this.onBackPressed();
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
			}
		});


		font.setFontOnSpannable(titleMessage, "");
        // Html.fromHtml renders the font tag, so only the first name is colored and the full name
        // follows after a space.
        mFullName.setText(Html.fromHtml(title+" "+name));
        if(mNewRegistration.getGender().equalsIgnoreCase(getResources().getString(R.string.female)))
        {
            // Only for a female registrant, the layout's message is replaced with fixed text
            // ending in spaces; the sort icon is then added at the end of whichever text is
            // current.
            titleMessage.setText("الرجاء إضافة معلومات الأبناء والبنات كاملة من داخل الأسرة أو خارجها كا هو موضح في الأسفل. كما يمكنك مساعدتنا في ترتيب الأبناء والبنات حسب أعمارهم من الأكبر إلى الأصغر بالضغط على " + "  ");
        }
		UtilMethods utilMethods = new UtilMethods(this);
		utilMethods.setTextIconEnd(titleMessage, titleMessage.getText().toString(), R.drawable.sort_icon_small);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Set by the back confirmation; while it stays true, this screen closes as soon as it
		// resumes.
		if(ApiConfig.ISHomePressed)
			finish();
	}

	public void showPositiveMessage(String message) 
	{
		showPositiveMessage(message, mContainer, 0);
	}
	
	public void showNegativeMessage(String message) 
	{
		showNegativeMessage(message, mContainer, 0);
	}

	@Override
	public void childUpdated()
	{
		// With zero or one child there is nothing to reorder, so the toggle is hidden but keeps
		// its space (INVISIBLE). It is called after each add here, and the editing adapter
		// receives this activity as its listener. Nothing in onCreate calls it, so until then the
		// toggle's starting visibility comes from the layout.
		if (mNewRegistration.getChildren().isEmpty() || mNewRegistration.getChildren().size()==1)
		{
			mToggleSort.setVisibility(View.INVISIBLE);
		}
		else
		{
			mToggleSort.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void finish() 
	{
		// Only delegates to the base class, adding no behavior of its own.
		super.finish();
	}
}
