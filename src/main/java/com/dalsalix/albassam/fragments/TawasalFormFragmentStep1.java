/*
 * Builds a screen with nine topic rows and a contact strip of email, phone and message icons. Each
 * row opens TawasulFormFragment with its own numeric id, and each icon opens TawasulContactDialog
 * with one field of a committee contact. NetworkUtils.isLoggedIn() chooses the contact: index 0
 * for logged-in users and index 1 for guests, both when icons are hidden and when they are
 * clicked. The call order matters: onCreate creates the Font, and onCreateView creates
 * NetworkUtils, calls init to find views, set fonts and wire the rows, then applies visibility and
 * the icon listeners.
 */
package com.dalsalix.albassam.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.dialogFragment.TawasulContactDialog;
import com.dalsalix.albassam.model.CommitteContact;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;

import java.util.ArrayList;

public class TawasalFormFragmentStep1 extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "TawasulRequestFormFragmentStep1";
    ImageView mImageViewBack, mImageViewHome, imageViewEmail, imageViewPhone, imageViewMessage;
    TextView mTextViewTitle;
    Font mFont;
    TextView mTawasalTopText, mTawasalCenterTxt, mTawasalBottomTxt, mTawasalGeneralNewsTxt, mTechNewsTxt, mTawasalLineageNewsTxt, mTawasalAnoucmentNewsTxt, mTawasalBlogNewsTxt, mTawasalPublicNewsTxt, mTawasalFamilyInfoNewsTxt, mTawasalPersonalNewsTxt, mAccomodationNewsTxt;
    RelativeLayout mTawasalGeneralNewsLayout, mAnnoucementLayout, mBlogLayout, mPublicNewsLayout, mLineageLayout, mPersonalLayout, mFamilylayout, mLocationType, mTechnicalLayout;
    /**
     * Read once, when the fragment object is constructed and before onCreate runs. It may be null
     * or short, which is why onCreateView checks its size before indexing it.
     */
    ArrayList<CommitteContact> committeContacts = BassamApplication.getInstance().getCommitteContacts();
    RelativeLayout mTawasalLoginLayout, mTawasalContactLayout;
    /**
     * Created in onCreateView before any listener is set. The icon listeners ask it again at click
     * time rather than reusing the branch taken when the view was built.
     */
    NetworkUtils networkUtils;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init uses mFont, so it must exist before onCreateView; the fragment lifecycle runs
        // onCreate first.
        mFont = new Font(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tawasal_form_fragment_step1, container, false);
        // This must come before the login check below and before any icon click, since both call
        // isLoggedIn on it.
        networkUtils = new NetworkUtils(getContext());
        init(view);
        // Guests see the contact at index 1, logged-in members the one at index 0
        if (!networkUtils.isLoggedIn()) {
            // Guests get no login section, and the home icon is switched to its unfilled drawable.
            mTawasalLoginLayout.setVisibility(View.GONE);
            mTawasalContactLayout.setVisibility(View.VISIBLE);
            mImageViewHome.setImageResource(R.drawable.home_unfilled);
            // The guest branch reads index 1, so it needs at least two contacts.
            if (committeContacts != null && committeContacts.size() > 1) {

                // An icon is hidden if its value is empty or its show flag is exactly "No".
                // String.equals is case-sensitive, so a phone with ShowPhone "no" keeps its icon.
                if (committeContacts.get(1).getEmail().isEmpty() || committeContacts.get(1).getShowEmail().equals("No")) {
                    imageViewEmail.setVisibility(View.GONE);
                }

                if (committeContacts.get(1).getPhone().isEmpty() || committeContacts.get(1).getShowPhone().equals("No")) {
                    imageViewPhone.setVisibility(View.GONE);
                }

                if (committeContacts.get(1).getInstantMessaging().isEmpty() || committeContacts.get(1).getShowInstantMessaging().equals("No")) {
                    imageViewMessage.setVisibility(View.GONE);
                }

            } else {
                // Without a contact at index 1, every icon is hidden, so the click listeners below,
                // which index the list, cannot be reached.
                imageViewEmail.setVisibility(View.GONE);
                imageViewPhone.setVisibility(View.GONE);
                imageViewMessage.setVisibility(View.GONE);
            }

            // Once all three icons are gone, the whole contact section is hidden so that no empty
            // strip is shown.
            if (imageViewEmail.getVisibility() == View.GONE && imageViewPhone.getVisibility() == View.GONE && imageViewMessage.getVisibility() == View.GONE) {
                mTawasalContactLayout.setVisibility(View.GONE);
            }

        } else {
            // Logged-in users see both sections, but the contact section can still be hidden at
            // the end of this branch.
            mTawasalLoginLayout.setVisibility(View.VISIBLE);
            mTawasalContactLayout.setVisibility(View.VISIBLE);
            // The member branch reads index 0, so one contact is enough. A null or empty list
            // hides all three icons.
            if (committeContacts != null && !committeContacts.isEmpty()) {

                if (committeContacts.get(0).getEmail().isEmpty() || committeContacts.get(0).getShowEmail().equals("No")) {
                    imageViewEmail.setVisibility(View.GONE);
                }

                if (committeContacts.get(0).getPhone().isEmpty() || committeContacts.get(0).getShowPhone().equals("No")) {
                    imageViewPhone.setVisibility(View.GONE);
                }

                if (committeContacts.get(0).getInstantMessaging().isEmpty() || committeContacts.get(0).getShowInstantMessaging().equals("No")) {
                    imageViewMessage.setVisibility(View.GONE);
                }
            } else {
                imageViewEmail.setVisibility(View.GONE);
                imageViewPhone.setVisibility(View.GONE);
                imageViewMessage.setVisibility(View.GONE);
            }

            // This follows the same rule as the guest branch: with no icon left, the contact
            // section is collapsed.
            if (imageViewEmail.getVisibility() == View.GONE && imageViewPhone.getVisibility() == View.GONE && imageViewMessage.getVisibility() == View.GONE) {
                mTawasalContactLayout.setVisibility(View.GONE);
            }
        }

        // The index chosen here must match the one used by the visibility check above. Otherwise a
        // visible icon could open another contact's number.
        imageViewPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkUtils.isLoggedIn())
                    TawasulContactDialog.newInstance("", committeContacts.get(0).getPhone(), TawasulContactDialog.PHONE, true).show(getFragmentManager(), "dialog");
                else
                    TawasulContactDialog.newInstance("", committeContacts.get(1).getPhone(), TawasulContactDialog.PHONE, true).show(getFragmentManager(), "dialog");
            }
        });

        imageViewEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkUtils.isLoggedIn())
                    TawasulContactDialog.newInstance("", committeContacts.get(0).getEmail(), TawasulContactDialog.EMAIL, true).show(getFragmentManager(), "dialog");
                else
                    TawasulContactDialog.newInstance("", committeContacts.get(1).getEmail(), TawasulContactDialog.EMAIL, true).show(getFragmentManager(), "dialog");
            }
        });

        // The message icon passes the instant-messaging value with the MOBILE type, not the PHONE
        // type used by the phone icon.
        imageViewMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkUtils.isLoggedIn())
                    TawasulContactDialog.newInstance("", committeContacts.get(0).getInstantMessaging(), TawasulContactDialog.MOBILE, true).show(getFragmentManager(), "dialog");
                else
                    TawasulContactDialog.newInstance("", committeContacts.get(1).getInstantMessaging(), TawasulContactDialog.MOBILE, true).show(getFragmentManager(), "dialog");
            }
        });

        mImageViewHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation goes through the hosting HomeActivity with a fixed argument, not
                // through this fragment's back stack.
                getHomeActivity().goToHome("2");
            }
        });

        return view;
    }


    /**
     * Expects the inflated fragment layout and an existing mFont. Each findViewById result is used
     * right away, so every id must be present in that layout.
     */
    void init(View view) {

        mTawasalLoginLayout = view.findViewById(R.id.tawasal_login_layout);
        mTawasalContactLayout = view.findViewById(R.id.tawasal_contact_layout);

        //------ Header ----------
        mImageViewBack = view.findViewById(R.id.image_view_back);
        mTextViewTitle = view.findViewById(R.id.text_view_toolbar_title);
        mImageViewHome = view.findViewById(R.id.image_view_home);
        imageViewEmail = view.findViewById(R.id.image_view_email);
        imageViewPhone = view.findViewById(R.id.image_view_phone);
        imageViewMessage = view.findViewById(R.id.image_view_message);

        //-------- Text -------
        mTawasalTopText = view.findViewById(R.id.text_view_top_twasul);
        mTawasalCenterTxt = view.findViewById(R.id.text_view_center_twasul);
        mTawasalBottomTxt = view.findViewById(R.id.text_view_bottom_twasul);
        mTawasalGeneralNewsTxt = view.findViewById(R.id.text_view_general_news);
        mTawasalLineageNewsTxt = view.findViewById(R.id.text_view_lineage_news);
        mTawasalAnoucmentNewsTxt = view.findViewById(R.id.text_view_anoucement_news);
        mTawasalBlogNewsTxt = view.findViewById(R.id.text_view_blog_news);
        mTawasalPublicNewsTxt = view.findViewById(R.id.text_view_public_news);
        mTawasalFamilyInfoNewsTxt = view.findViewById(R.id.text_view_family_info_news);
        mTawasalPersonalNewsTxt = view.findViewById(R.id.text_view_personal_info_news);
        mAccomodationNewsTxt = view.findViewById(R.id.text_view_accomodation_info_news);
        mTechNewsTxt = view.findViewById(R.id.text_view_tech_info_news);

        //------ Layouts -----------
        mTawasalGeneralNewsLayout = view.findViewById(R.id.layout_tawasul_general_news);
        mAnnoucementLayout = view.findViewById(R.id.layout_tawasul_anoucement_news);
        mBlogLayout = view.findViewById(R.id.layout_tawasul_blog_news);
        mPublicNewsLayout = view.findViewById(R.id.layout_tawasul_public_news);
        mLineageLayout = view.findViewById(R.id.layout_tawasul_lineage_news);
        mPersonalLayout = view.findViewById(R.id.layout_tawasul_personal_info_news);
        mFamilylayout = view.findViewById(R.id.layout_tawasul_family_info_news);
        mLocationType = view.findViewById(R.id.layout_tawasul_accomodation_info_news);
        mTechnicalLayout = view.findViewById(R.id.layout_tawasul_tech_info_news);

        //------ Set Font --------
        mFont.setFontHelveBold(mTextViewTitle, "");

        mFont.setFontHelveReg(mTawasalTopText, "");
        mFont.setFontHelveReg(mTawasalCenterTxt, "");
        mFont.setFontHelveReg(mTawasalBottomTxt, "");

        // All nine topic row labels use the bold face.
        mFont.setFontHelveBold(mTawasalGeneralNewsTxt, "");
        mFont.setFontHelveBold(mTawasalLineageNewsTxt, "");
        mFont.setFontHelveBold(mTawasalAnoucmentNewsTxt, "");
        mFont.setFontHelveBold(mTawasalBlogNewsTxt, "");
        mFont.setFontHelveBold(mTawasalPublicNewsTxt, "");
        mFont.setFontHelveBold(mTawasalFamilyInfoNewsTxt, "");
        mFont.setFontHelveBold(mTawasalPersonalNewsTxt, "");
        mFont.setFontHelveBold(mAccomodationNewsTxt, "");
        mFont.setFontHelveBold(mTechNewsTxt, "");

        // Each row casts getContext() to HomeActivity, so this fragment must be hosted by
        // HomeActivity or the click throws ClassCastException. The nine rows pass the ids 22
        // through 30, one each, as strings, and all use the same tag.
        mTawasalGeneralNewsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getContext()).addFragment(TawasulFormFragment.newInstance(String.valueOf(25)), "TawasulRequestFormFragment", 0, false);
            }
        });

        mAnnoucementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getContext()).addFragment(TawasulFormFragment.newInstance(String.valueOf(27)), "TawasulRequestFormFragment", 0, false);
            }
        });

        mBlogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getContext()).addFragment(TawasulFormFragment.newInstance(String.valueOf(28)), "TawasulRequestFormFragment", 0, false);
            }
        });

        mPersonalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getContext()).addFragment(TawasulFormFragment.newInstance(String.valueOf(22)), "TawasulRequestFormFragment", 0, false);
            }
        });

        mFamilylayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getContext()).addFragment(TawasulFormFragment.newInstance(String.valueOf(23)), "TawasulRequestFormFragment", 0, false);
            }
        });

        mTechnicalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getContext()).addFragment(TawasulFormFragment.newInstance(String.valueOf(30)), "TawasulRequestFormFragment", 0, false);
            }
        });

        // The field is named mLocationType, but it holds the accommodation row layout and opens
        // the form with id 24.
        mLocationType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getContext()).addFragment(TawasulFormFragment.newInstance(String.valueOf(24)), "TawasulRequestFormFragment", 0, false);
            }
        });

        mPublicNewsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getContext()).addFragment(TawasulFormFragment.newInstance(String.valueOf(29)), "TawasulRequestFormFragment", 0, false);
            }
        });

        mLineageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((HomeActivity) getContext()).addFragment(TawasulFormFragment.newInstance(String.valueOf(26)), "TawasulRequestFormFragment", 0, false);
            }
        });

        //------ Click Listener ------
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow uses the same path as a system back press, so both end in
                // navigateToBack.
                onFragmentBackPressed();
            }
        });

    }

    /**
     * The arguments Bundle is empty, and nothing in this class reads it. All the screen's state
     * comes from the application contact list and the login check.
     */
    public static TawasalFormFragmentStep1 newInstance() {
        Bundle args = new Bundle();
        TawasalFormFragmentStep1 fragment = new TawasalFormFragmentStep1();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The body is empty. Every view gets its own anonymous listener in onCreateView or init.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onFragmentBackPressed() {
        // Back handling is passed to navigateToBack from BaseFragment.
        navigateToBack();
    }

    /**
     * This cast also needs the fragment to be attached to a HomeActivity. It returns null if the
     * fragment is detached, because getActivity() is then null.
     */
    HomeActivity getHomeActivity() {
        return (HomeActivity) getActivity();
    }
}
