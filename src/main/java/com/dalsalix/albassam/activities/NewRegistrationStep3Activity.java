/*
 * Runs the third step of a multi-step registration, where the user builds and orders the sibling
 * list held in the application-wide NewRegistration object. Two RecyclerViews show the same
 * sibling list: an editing list backed by NewRegSiblingAdapter and a sorting list backed by
 * NewRegSortChildAdapter. The sort controls swap which of the two is visible. Adding a sibling
 * appends a new FamilyMember to the shared list and notifies both adapters. Going forward requires
 * every sibling to have a non-empty name, and the back button asks for confirmation before setting
 * ApiConfig.ISHomePressed, which onResume here also checks.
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
import com.dalsalix.albassam.adapters.NewRegSiblingAdapter;
import com.dalsalix.albassam.adapters.NewRegSortChildAdapter;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.model.FamilyMember;
import com.dalsalix.albassam.model.NewRegistration;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.UtilMethods;

/**
 * Implements OnSiblingAddListener so the editing adapter, given this activity through setListener,
 * can call siblingUpdated when the list changes.
 */
public class NewRegistrationStep3Activity extends BaseActivity implements NewRegSiblingAdapter.OnSiblingAddListener {

    ImageView mNextTop, mPreviousTop, mPreviousBottom, mNextBottom, mBack;
    TextView mFullName, mGender;
    View mContainer;
    LinearLayout mViewContainer;
    TextView mAddView;
    NewRegSiblingAdapter mAdapter;
    NewRegSortChildAdapter mAdapterSort;
    NewRegistration mNewRegistration;
    RecyclerView mRecyclerView;
    ImageView mSort;
    ToggleButton mToggleSort;
    RecyclerView mRecyclerViewSort;
    /**
     * Static, so it is shared by every instance of this screen and keeps rising while the process
     * lives. It starts at 0, so the first sibling added gets uid 1.
     */
    public static int mIdCount = 0;

    public NewRegistrationStep3Activity() {
        // The registration is fetched at construction time, before onCreate runs, and every later
        // read of the registration goes through this field.
        mNewRegistration = BassamApplication.getInstance().getNewRegistration();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_registration_step3);
        statusBarColor();

        mContainer = findViewById(R.id.container);
        mFullName = findViewById(R.id.text_view_name);
        mGender = findViewById(R.id.text_view_gender);
        mViewContainer = findViewById(R.id.linear_layout_view_container);
        mAddView = findViewById(R.id.button_add_view);
        mRecyclerViewSort = findViewById(R.id.recycler_view_siblings_sort);
        mRecyclerView = findViewById(R.id.recycler_view_siblings);
        mSort = findViewById(R.id.sort);
        // Decides the mode from the editing list's current visibility rather than a stored flag.
        // The add button becomes INVISIBLE so it keeps its layout space, while the other views
        // become GONE and collapse. mNextBottom and mPreviousBottom are assigned later in
        // onCreate, but a click can only arrive after onCreate returns.
        mSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mRecyclerView.getVisibility() == View.VISIBLE) {
                    mRecyclerView.setVisibility(View.GONE);
                    mRecyclerViewSort.setVisibility(View.VISIBLE);
                    mAddView.setVisibility(View.INVISIBLE);
                    mGender.setVisibility(View.GONE);
                    mFullName.setVisibility(View.GONE);
                    mNextBottom.setVisibility(View.GONE);
                    mPreviousBottom.setVisibility(View.GONE);
                } else {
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
        mToggleSort= findViewById(R.id.toggle_sort_btn);
        // Makes the same view swap as the sort icon, but driven by the checked state. Entering
        // sort mode refreshes both adapters. Leaving it refreshes only the editing adapter, so any
        // reordering done in the sort list shows up in the editing list.
        mToggleSort.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    mRecyclerView.setVisibility(View.GONE);
                    mRecyclerViewSort.setVisibility(View.VISIBLE);
                    mAddView.setVisibility(View.INVISIBLE);
                    mGender.setVisibility(View.GONE);
                    mFullName.setVisibility(View.GONE);
                    mNextBottom.setVisibility(View.GONE);
                    mPreviousBottom.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    mAdapterSort.notifyDataSetChanged();
                } else {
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

        // Uses a case-sensitive equals against the localized male string, unlike the later checks
        // that use equalsIgnoreCase. Any other value, including differently cased text, takes the
        // false branch for both adapters.
        if (mNewRegistration.getGender().equals(getString(R.string.male))) {
            mAdapter = new NewRegSiblingAdapter(this, true);
            mAdapterSort = new NewRegSortChildAdapter(mRecyclerViewSort, mNewRegistration.getSiblings(), this, true, true);
        } else {
            mAdapter = new NewRegSiblingAdapter(this, false);
            mAdapterSort = new NewRegSortChildAdapter(mRecyclerViewSort, mNewRegistration.getSiblings(), this, false, true);
        }

        mAdapter.setListener(this);
        // Both adapters are handed the registration's siblings list, so every insertion made below
        // has to be announced to each of them.
        mAdapter.setList(mNewRegistration.getSiblings());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerViewSort.setAdapter(mAdapterSort);
        mRecyclerViewSort.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerViewSort.setItemAnimator(new DefaultItemAnimator());

        new Font(this).setFontHelveReg(mAddView, "");

        mAddView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FamilyMember temp = new FamilyMember();
                // Pre-increment gives each new member the next value: after two additions mIdCount
                // is 2, so the next sibling gets uid 3.
                temp.uid = ++mIdCount;
                mNewRegistration.getSiblings().add(temp);
                // The new member is appended, so its position is size - 1. For example, with 3
                // siblings after adding, position 2 is reported as inserted in both adapters.
                mAdapterSort.notifyItemInserted(mNewRegistration.getSiblings().size() - 1);
                mAdapter.notifyItemInserted(mNewRegistration.getSiblings().size() - 1);

                for (FamilyMember member : mNewRegistration.getSiblings()) {
                    Log.d("Q:", member.getGender());
                }
                // Called directly because this insertion does not pass through the adapter's
                // listener. It updates whether the sort toggle is shown.
                siblingUpdated();
            }
        });

        /// Set Full Name
        String fullName = mNewRegistration.getFullName();
        // Wraps the first name in an HTML font tag, with one color for male and another for
        // female. For any other gender value the string stays empty and only the full name is
        // shown.
        String genderColor = "";
        if (mNewRegistration.getGender().equalsIgnoreCase(getResources().getString(R.string.male))) {
            genderColor = "<font color='#1870D5'>" + mNewRegistration.getFirstName() + "</font>";
        } else if (mNewRegistration.getGender().equalsIgnoreCase(getResources().getString(R.string.female))) {
            genderColor = "<font color='#BD10E0'>" + mNewRegistration.getFirstName() + "</font>";
        } else {
            genderColor = "";
        }

        mGender.setText(mNewRegistration.getGender());

        mNextTop = findViewById(R.id.button_submit_top);
        mNextBottom = findViewById(R.id.button_submit_bottom);
        mNextBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilMethods.hideKeyboard(NewRegistrationStep3Activity.this);
                // Any sibling with an empty name blocks moving on. An empty sibling list passes
                // the check, and getName is expected to be non-null here.
                Boolean isValidSiblings = true;
                for (FamilyMember member : mNewRegistration.getSiblings()) {
                    if (member.getName().isEmpty()) {
                        isValidSiblings = false;
                    }
                }

                if (isValidSiblings) {
                    // The forward transition slides left, while the bottom previous button slides
                    // right.
                    Intent intent = new Intent(NewRegistrationStep3Activity.this, NewRegistrationStep4Activity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                } else {
                    showNegativeMessage(getString(R.string.fill_fields_properly));
                }
            }
        });
        // Like the bottom button, this one checks sibling names before opening step 4.
        mNextTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mNextBottom.performClick();
            }
        });

        mBack = findViewById(R.id.button_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog's negative choice does nothing, so the user stays on this step. Only
                // the positive choice closes the screen.
                final WarningMessageCancelDialog dialog = WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_CANCEL_ONE_TIME_FLOW);
                dialog.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
                    @Override
                    public void positive() {
                        finish();
                        overridePendingTransition(R.anim.activity_hold, R.anim.activity_slide_in_down);
                        // This flag is static and global. onResume here finishes the activity
                        // whenever the flag is set, and nothing in this class clears it.
                        ApiConfig.ISHomePressed = true;
                    }

                    @Override
                    public void negative() {
                    }
                });
                dialog.show(getFragmentManager(), "dialog");
            }
        });

        mPreviousTop = findViewById(R.id.button_previous_top);
        mPreviousBottom = findViewById(R.id.button_previous_bottom);

        mPreviousTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the default back transition, unlike the bottom previous button, which
                // overrides it with a slide to the right.
                onBackPressed();
            }
        });

        mPreviousBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        Font font = new Font(this);
        font.setFontHelveBold((TextView) findViewById(R.id.text_view_name), "");
        font.setFontHelveReg((TextView) findViewById(R.id.text_view_gender), "");
        font.setFontHelveBold((TextView) findViewById(R.id.text_view_title), "");
        font.setFontHelveReg((TextView) findViewById(R.id.text_view_optional1), "");
        TextView textViewTitleMessage = findViewById(R.id.text_view_title_message);
        font.setFontHelveReg(mFullName, "");
        font.setFontHelveReg(mGender, "");
        font.setFontOnSpannable(textViewTitleMessage, "");

        // The colored first name and the full name are joined with a space and parsed by
        // Html.fromHtml. When genderColor is empty, the text simply starts with that space.
        mFullName.setText(Html.fromHtml(genderColor + " " + fullName));
        if (mNewRegistration.getGender().equalsIgnoreCase(getString(R.string.female))) {
            // Only for female registrations, a fixed intro message replaces the layout's text;
            // otherwise the layout's own text is kept.
            textViewTitleMessage.setText("الرجاء إضافة " + "معلومات الأبناء والبنات كاملة " + "من داخل الأسرة أو خارجها كا هو موضح في الأسفل. كما يمكنك مساعدتنا في ترتيب الأبناء والبنات حسب أعمارهم من الأكبر إلى الأصغر بالضغط على   ");
        }
        UtilMethods util = new UtilMethods(this);
        // Passes the message as a plain string through toString, so any styling spans on the text
        // are not carried over. The small sort icon drawable is then appended at the end.
        util.setTextIconEnd(textViewTitleMessage, textViewTitleMessage.getText().toString(), R.drawable.sort_icon_small);
    }


    /**
     * Anchors the base-class message to mContainer, passing 0 as the third argument.
     */
    public void showPositiveMessage(String message) {
        showPositiveMessage(message, mContainer, 0);
    }

    public void showNegativeMessage(String message) {
        showNegativeMessage(message, mContainer, 0);
    }


    @Override
    public void siblingUpdated() {
        // Sorting needs at least two siblings, so the toggle is hidden for zero or one. It uses
        // INVISIBLE so the toggle keeps its space. With 2 siblings the toggle becomes visible.
        if (mNewRegistration.getSiblings().isEmpty() || mNewRegistration.getSiblings().size() == 1) {
            mToggleSort.setVisibility(View.INVISIBLE);

        } else {
            mToggleSort.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the flag was set while another screen was in front, this screen closes as soon as it
        // returns to the foreground.
        if (ApiConfig.ISHomePressed)
            finish();
    }

    @Override
    public void finish() {
        // Only delegates to the base finish; any transition is set by the caller after it returns.
        super.finish();
    }
}
