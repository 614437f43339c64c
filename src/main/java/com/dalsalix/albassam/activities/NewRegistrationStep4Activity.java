/*
 * Shows a read-only preview of the registration held in the shared NewRegistration from
 * BassamApplication, and posts it to the registration endpoint. onCreate binds the views and fills
 * two RecyclerViews with the children and siblings lists. It also hides each info cell whose data
 * is empty and builds the colored name line. The submit button hides the keyboard and calls
 * submit(), which flattens the registration into a string form map, with children and siblings
 * serialized as JSON array text, and sends it through NetworkUtils.postForm. A success flag shows
 * the returned request id in a confirmation dialog; any other flag shows an error message in
 * mContainer.
 */
package com.dalsalix.albassam.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.adapters.NewRegistrationPreviewChildAdapter;
import com.dalsalix.albassam.adapters.NewRegistrationPreviewSiblingAdapter;
import com.dalsalix.albassam.dialogFragment.NewRegistrationConfirmationDialog;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.FamilyMember;
import com.dalsalix.albassam.model.NewRegistration;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewRegistrationStep4Activity extends BaseActivity {
    NewRegistrationPreviewChildAdapter mChildAdapter;
    NewRegistrationPreviewSiblingAdapter mSiblingAdapter;
    RecyclerView mChildRecyclerView;
    RecyclerView mSiblingRecyclerView;
    TextView mPhoneNo;
    TextView mName;
    TextView mDateOfBirth;
    TextView mCountryCity;
    TextView mEmail;
    LinearLayout mCellEmail,mCellChildren,mCellSibling,mCellResident,mCellMobile;
    /**
     * Read once when the activity is constructed, and every view and the submit payload come from
     * this object, so earlier steps must have filled it before this screen starts.
     */
    NewRegistration mNewRegistration = BassamApplication.getInstance().getNewRegistration();
    View mContainer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_registration_step4);
        statusBarColor();
        ImageView submit = findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                UtilMethods.hideKeyboard(NewRegistrationStep4Activity.this);
                submit();
            }
        });

        mContainer  = findViewById(R.id.container);
        ImageView nextTop = findViewById(R.id.button_previous_top);
        ImageView back = findViewById(R.id.button_back);
        // Despite the variable name, this button returns to the previous screen, sliding it in
        // from the right.
        nextTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button asks for confirmation first; only the positive choice ends the
                // flow, and it also sets the static ApiConfig.ISHomePressed flag for other screens
                // to read.
                WarningMessageCancelDialog sampleFragment = WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_CANCEL_ONE_TIME_FLOW);
                sampleFragment.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
                    @Override
                    public void negative() {

                    }

                    @Override
                    public void positive() {

                        finish();
                        overridePendingTransition( R.anim.activity_hold,R.anim.activity_slide_in_down);
                        ApiConfig.ISHomePressed = true;
                    }
                });


                sampleFragment.show(getFragmentManager(), "dialog");

            }
        });

        mChildRecyclerView = findViewById(R.id.recycler_view_childs);
        mSiblingRecyclerView = findViewById(R.id.recycler_view_sibling);
        mChildAdapter = new NewRegistrationPreviewChildAdapter(this);
        mChildAdapter.setList(mNewRegistration.getChildren());
        mChildRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mChildRecyclerView.setAdapter(mChildAdapter);
        // Nested scrolling is off so each list scrolls with the enclosing page instead of on its
        // own.
        mChildRecyclerView.setNestedScrollingEnabled(false);
        mChildRecyclerView.setHasFixedSize(true);

        mSiblingAdapter = new NewRegistrationPreviewSiblingAdapter(this);
        mSiblingAdapter.setList(mNewRegistration.getSiblings());
        mSiblingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mSiblingRecyclerView.setAdapter(mSiblingAdapter);
        mSiblingRecyclerView.setNestedScrollingEnabled(false);
        mSiblingRecyclerView.setHasFixedSize(true);

        mPhoneNo = findViewById(R.id.text_view_phone_no);
        mName = findViewById(R.id.text_view_name);
        mDateOfBirth = findViewById(R.id.text_view_date_of_birth);
        mCountryCity = findViewById(R.id.text_view_country_city);
        mEmail = findViewById(R.id.text_view_email);




        mCellEmail = findViewById(R.id.cell_email_info);
        mCellChildren = findViewById(R.id.cell_child_info);
        mCellSibling = findViewById(R.id.cell_sibling_info);
        mCellResident = findViewById(R.id.cell_resident_info);
        mCellMobile = findViewById(R.id.cell_mobile);

        // Each info cell is hidden when its data is empty, so a missing phone, email or family
        // list leaves no blank row.
        if(mNewRegistration.getPhoneNo().isEmpty()){

            mCellMobile.setVisibility(View.GONE);
        } else {
            mCellMobile.setVisibility(View.VISIBLE);

        }

        if(mNewRegistration.getEmail().isEmpty()){

            mCellEmail.setVisibility(View.GONE);
        } else {
            mCellEmail.setVisibility(View.VISIBLE);

        }

        // The resident cell needs both names; if either the city or the country name is empty, the
        // whole cell is hidden.
        if(mNewRegistration.getCity().getName().isEmpty() || mNewRegistration.getCountry().getName().isEmpty()){
            mCellResident.setVisibility(View.GONE);
        } else {
            mCellResident.setVisibility(View.VISIBLE);
        }

        if(mNewRegistration.getChildren().isEmpty()){
            mCellChildren.setVisibility(View.GONE);
        } else {
            mCellChildren.setVisibility(View.VISIBLE);
        }

        if(mNewRegistration.getSiblings().isEmpty()){
            mCellSibling.setVisibility(View.GONE);
        } else {
            mCellSibling.setVisibility(View.VISIBLE);
        }



        // A plus sign is prefixed only for display; submit() sends the stored number as it is.
        mPhoneNo.setText("+" + mNewRegistration.getPhoneNo());



        String boldText = mNewRegistration.getFullName();

        String otherText = "";

        // Only the first name is colored, with one color for male and another for female. A gender
        // matching neither string leaves otherText empty, so only the full name and grandparents
        // appear.
        if(mNewRegistration.getGender().equalsIgnoreCase(getResources().getString(R.string.male))){

            otherText = "<font color='#1870D5'>"  + mNewRegistration.getFirstName() + "</font>" ;
        } else if(mNewRegistration.getGender().equalsIgnoreCase(getResources().getString(R.string.female))){
            otherText = "<font color='#BD10E0'>"   + mNewRegistration.getFirstName() + "</font>" ;

        }


        // Appends each grandparent name after the full name, separated by spaces; full name "A B"
        // with grandparents [C, D] gives "A B C D".
        Iterator iteratr = mNewRegistration.getGrandParents().iterator();
        while (iteratr.hasNext()){

            boldText += " " + iteratr.next();
        }




        mCountryCity.setText(mNewRegistration.getCountry() + "\n" +  mNewRegistration.getCity());
        mEmail.setText(mNewRegistration.getEmail());

        Font font = new Font(this);
        font.setFontHelveReg((TextView)findViewById(R.id.t1),"");
        font.setFontHelveBold((TextView)findViewById(R.id.t2),"");
        font.setFontHelveBold((TextView)mPhoneNo,"");
        font.setFontHelveBold((TextView)findViewById(R.id.t4),"");
        font.setFontHelveReg((TextView)mName,"");
        font.setFontHelveBold((TextView)findViewById(R.id.t6),"");
        font.setFontHelveReg((TextView)mDateOfBirth,"");
        font.setFontHelveBold((TextView)findViewById(R.id.t8),"");
        font.setFontHelveReg((TextView)mCountryCity,"");
        font.setFontHelveBold((TextView)findViewById(R.id.t10),"");
        font.setFontHelveReg((TextView)mEmail,"");
        font.setFontHelveBold((TextView)findViewById(R.id.t12),"");
        font.setFontHelveBold((TextView)findViewById(R.id.t13),"");
        font.setFontHelveReg((TextView)findViewById(R.id.t19),"");


        // Html.fromHtml turns the font tag into a colored span, so the line reads as the colored
        // first name, a space, then the full name and grandparents.
        mName.setText(Html.fromHtml(otherText + " " + boldText));

    }

    /**
     * Builds the form fields for the register endpoint from mNewRegistration and posts them. Every
     * value is a string, and the nested lists are sent as JSON text.
     */
    public void submit(){

        Map<String, String> map = new HashMap<>();

        // Any gender other than the female string, including an empty one, is sent as M.
        if(mNewRegistration.getGender().equals(getString(R.string.female))){
            map.put("gender", "F");
        } else {
            map.put("gender", "M");

        }
        map.put("name", mNewRegistration.getFirstName());
        map.put("father_name", mNewRegistration.getFatherName());
        map.put("grand_father_name_1", mNewRegistration.getGrandFatherName1());
        map.put("grand_father_name_2", mNewRegistration.getGrandFatherName2());



        // The grandparents list fills slots 3 to 8 in order, and missing slots are sent as empty
        // strings. Entries past the sixth are dropped. With two names, slots 3 and 4 get them and
        // slots 5 to 8 are empty.
        String grand_father_name_3 =   mNewRegistration.getGrandParents().size() >= 1 ?   mNewRegistration.getGrandParents().get(0) : "";
        String grand_father_name_4 =   mNewRegistration.getGrandParents().size() >= 2 ?   mNewRegistration.getGrandParents().get(1) : "";
        String grand_father_name_5 =   mNewRegistration.getGrandParents().size() >= 3 ?   mNewRegistration.getGrandParents().get(2) : "";
        String grand_father_name_6 =   mNewRegistration.getGrandParents().size() >= 4 ?   mNewRegistration.getGrandParents().get(3) : "";
        String grand_father_name_7 =   mNewRegistration.getGrandParents().size() >= 5 ?   mNewRegistration.getGrandParents().get(4) : "";
        String grand_father_name_8 =   mNewRegistration.getGrandParents().size() >= 6 ?   mNewRegistration.getGrandParents().get(5) : "";




        // A null country or city is sent as an empty string.
        String country = mNewRegistration.getCountry() != null ? mNewRegistration.getCountry().getName() : "";
        String city =    mNewRegistration.getCity() != null ? mNewRegistration.getCity().getName() : "";

        map.put("grand_father_name_3", grand_father_name_3);

        map.put("grand_father_name_4", grand_father_name_4);
        map.put("grand_father_name_5", grand_father_name_5);
        map.put("grand_father_name_6", grand_father_name_6);
        map.put("grand_father_name_7", grand_father_name_7);

        map.put("grand_father_name_8", grand_father_name_8);



        map.put("country", country);

        map.put("city", city);
        map.put("email", mNewRegistration.getEmail());
        map.put("mobile_number", mNewRegistration.getPhoneNo());



        JSONArray childrenJsonArray = new JSONArray();
        for(FamilyMember familyMember : mNewRegistration.getChildren()){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", familyMember.getName());

                // For a male registrant, each child's father and grandfather are the registrant's
                // own first name and father name. Otherwise they come from the second and third
                // names stored on the child.
                if(mNewRegistration.getGender().equals(getString(R.string.male))){
                    jsonObject.put("father_name", mNewRegistration.getFirstName());
                    jsonObject.put("grand_father_name", mNewRegistration.getFatherName());
                } else {
                    jsonObject.put("father_name", familyMember.getSecondName());
                    jsonObject.put("grand_father_name", familyMember.getThirdName());
                }


                // Any child gender other than the male string is sent as F.
                if(familyMember.getGender().equals(getString(R.string.male))){
                    jsonObject.put("gender", "M");

                } else {
                    jsonObject.put("gender", "F");

                }


                // Added only after every put has succeeded, so a child whose JSON fails is left
                // out rather than sent half-filled.
                childrenJsonArray.put(jsonObject);
            } catch (Exception e){
                e.printStackTrace();
            }

        }

        JSONArray siblingJsonArray = new JSONArray();
        for(FamilyMember familyMember : mNewRegistration.getSiblings()){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("name", familyMember.getName());
                siblingJsonArray.put(jsonObject);
            } catch (Exception e){
                e.printStackTrace();
            }

        }

        // Both arrays travel as JSON strings inside the form map; one sibling named X gives
        // [{"name":"X"}].
        map.put("children", childrenJsonArray.toString());
        map.put("siblings", siblingJsonArray.toString());
        // getBranch() must already be set by an earlier step, or this call cannot supply the tree
        // id.
        map.put("family_tree_id", mNewRegistration.getBranch().getId());


        Log.e("children", childrenJsonArray.toString());

        Log.d("params", map.toString());


        String url = ApiConfig.POST_REGISTER_URL;
        new NetworkUtils(this).postForm(url, new ResponseCallBack() {
            @Override
            public void invoke(String result, String message, String flag) {

                // On success the body must be a JSON object with request_id. If parsing fails, the
                // stack trace is printed and neither a dialog nor a message is shown.
                if(flag.equals("success")) {
                    try{
                        JSONObject json = new JSONObject(result);

                        NewRegistrationConfirmationDialog dialog = NewRegistrationConfirmationDialog.newInstance(json.getString("request_id"));
                        dialog.show(getFragmentManager(), "dialog");

                    } catch (Exception e){
                        e.printStackTrace();
                    }




                } else {
                    // Any other flag shows a fixed failure message; the message passed to the
                    // callback is not displayed.
                    showNegativeMessage(getString(R.string.technical_request_fail_message));
                }


            }
        }, map, true, "flagRegister",mContainer);
    }


    /**
     * Both helpers forward to the BaseActivity overloads, anchored on mContainer with 0 as the
     * last argument.
     */
    public void showPositiveMessage(String message) {

        showPositiveMessage(message,mContainer,0);
    }

    public void showNegativeMessage(String message) {
        showNegativeMessage(message,mContainer,0);

    }

    /**
     * Unlike the welcome screen, this finish() adds no transition of its own, so each caller sets
     * its animation after calling it.
     */
    @Override
    public void finish() {
        super.finish();

    }
}
