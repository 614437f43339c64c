/*
 * Shows the lineage screen: four fixed columns of names, plus a description and reference list
 * taken from the Lineage object cached in BassamApplication. That cache is filled by the lineage
 * fetch in GuestHomeFragment, so with nothing cached the description stays empty. The tree image
 * opens LineageImageFragment, the home icon returns home, and the node icon opens a dialog for
 * logged-in users only. onStop sets a global flag in ApiConfig each time the fragment stops.
 */
package com.dalsalix.albassam.fragments;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.dialogFragment.AhmedDialog;
import com.dalsalix.albassam.model.BassamImage;
import com.dalsalix.albassam.model.Lineage;
import com.dalsalix.albassam.model.Reference;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;

import java.util.ArrayList;

public class LineageFragment extends BaseFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static String lineageTag = "lineageTag";
    ArrayList<BassamImage> imagesList;
    TextView referenceNameTitle;
    private String mParam1 = "";
    private TextView mToolbarTitle, mLineageName1, mLineageName2, mLineageName3, mLineageName4, mReferncesName, mDescribtion;
    private ImageView imageViewHome, imageViewTree, mIbrahimNode;

    private String[] mNamesArr;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment LineageFragment.
     */
    public static LineageFragment newInstance(String param1) {
        LineageFragment fragment = new LineageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.lineage_fragment, container, false);
        getHomeActivity().statusBarColor();
        mToolbarTitle = view.findViewById(R.id.text_view_toolbar_title);
        mLineageName1 = view.findViewById(R.id.lineage_name_1);
        mLineageName2 = view.findViewById(R.id.lineage_name_2);
        imageViewTree = view.findViewById(R.id.image_view_tree);
        imageViewHome = view.findViewById(R.id.image_view_home);
        mLineageName3 = view.findViewById(R.id.lineage_name_3);
        mLineageName4 = view.findViewById(R.id.lineage_name_4);
        mDescribtion = view.findViewById(R.id.lineage_desc);
        mReferncesName = view.findViewById(R.id.reference_names);
        referenceNameTitle = view.findViewById(R.id.reference_names_title);
        mIbrahimNode = view.findViewById(R.id.ibrahim_node);

        imagesList = new ArrayList<>();
        imagesList.add(new BassamImage(R.drawable.lineage_tree_image));

        // The home icon shows its unfilled version when the user is not logged in or has no own
        // node cached.
        if (!new NetworkUtils(getContext()).isLoggedIn() || BassamApplication.getInstance().getMyNode() == null) {
            imageViewHome.setImageResource(R.drawable.home_unfilled);
        }

        // Taps are ignored for users who are not logged in.
        mIbrahimNode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new NetworkUtils(getActivity()).isLoggedIn()) {
                    AhmedDialog.newInstance("2").showIfIdValid(getActivity().getFragmentManager(), "dialog", "2");
                }
            }
        });

        imageViewHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHomeActivity().goToHome("2");
            }
        });


        // Tapping the tree adds a LineageImageFragment on top through HomeActivity.addFragment.
        imageViewTree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getContext()).addFragment(LineageImageFragment.newInstance(""), "", 0, false);
            }
        });


        // Each column is a fixed, newline-separated list of eight names, set directly rather than
        // loaded from data.
        mLineageName4.setText("عقبة\nعلوي\nمسعود\nشداد\nابي سود\nزيد مناة\nطابخه\nمعد");
        mLineageName3.setText("بسام\nمحمد\nموسى\nنهشل\nربيعه\nمالك\nإد\nنزار");
        mLineageName2.setText("عبدالله\nزاخر\nقاسم\nسنيع\nشهاب\nحنظله\nمر\nمضر");
        mLineageName1.setText("محمد\nريس\nوهيب\nعقبه\nزهير\nمالك\nتميم\nإلياس");


        Font font = new Font(getActivity());
        Lineage lineage = BassamApplication.getInstance().getLineage();

        // Cleared first, so the description stays blank when no lineage is cached.
        mDescribtion.setText("");

        if (lineage != null) {
            font.setFontHelveReg(mDescribtion, "");
            mDescribtion.setText(fromHtml(lineage.getDescription()));

            ArrayList<Reference> referenceList = lineage.getReferenceList();
            // References are joined with a newline before each entry, so the text starts with a
            // blank line. For example, references A and B become "\nA\nB".
            if (referenceList != null && !referenceList.isEmpty()) {
                mReferncesName.setText("");
                for (Reference reference : referenceList) {

                    if (mReferncesName.getText().toString().isEmpty()) {
                        mReferncesName.setText("\n" + reference.getReference());
                    } else {
                        mReferncesName.setText(mReferncesName.getText() + "\n" + reference.getReference());
                    }
                }

            } else {
                // Without references, both the title and the list are hidden.
                referenceNameTitle.setVisibility(View.GONE);
                mReferncesName.setVisibility(View.GONE);
            }
        }
        font.setFontHelveBold(mLineageName1, "");
        font.setFontHelveBold(mLineageName2, "");
        font.setFontHelveBold(mLineageName3, "");
        font.setFontHelveBold(mLineageName4, "");
        font.setFontHelveReg(mReferncesName, "");
        font.setFontHelveBold(mToolbarTitle, "");
        font.setFontHelveReg((TextView) view.findViewById(R.id.lineage_upper_text), "");
        font.setFontHelveReg((TextView) view.findViewById(R.id.lineage_bottom_text), "");
        font.setFontHelveReg(referenceNameTitle, "");
        font.setFontHelveReg((TextView) view.findViewById(R.id.lineage_name_title), "");
        font.setFontHelveReg((TextView) view.findViewById(R.id.lineage_name_title), "");
        font.setFontHelveBold((TextView) view.findViewById(R.id.last_name), "");


        return view;
    }

    /**
     * On API 24 and later this uses the flag-taking overload with legacy mode; older versions use
     * the single-argument form.
     */
    @TargetApi(Build.VERSION_CODES.N)
    public static Spanned fromHtml(String html) {
        Spanned result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    HomeActivity getHomeActivity() {
        return ((HomeActivity) getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.d("ViewStop", "Stop");
        // The flag is set on every stop of this fragment, whatever screen follows.
        ApiConfig.isFromCropActivity = true;
    }
}
