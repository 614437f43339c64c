/*
 * Shows a full-screen card for one family-tree member, looked up by id in the application's
 * in-memory tree-node map. onCreateDialog reads the id and type from the arguments and resolves
 * the node, and onCreateView then fills in the name, family name, split id, death-prayer line and
 * profile picture. Tapping the detail image starts a chain of calls: callDeltaDataApi posts a
 * refresh, then callNodeDetailApi fetches the node, and invoke opens the detail fragment in
 * HomeActivity and closes the card. Tapping the main layout closes the card. showIfIdValid is the
 * guarded way to show it.
 */
package com.dalsalix.albassam.dialogFragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.fragments.DaleelDetailFragment;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.treeStructure.TreeNode;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.DbUtils;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.ImageProgressController;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.UtilMethods;

public class DaleelDialog extends DialogFragment implements View.OnClickListener,ResponseCallBack {

    /**
     * Node shown by the card, set in onCreateDialog from the tree-node map; it becomes a new empty
     * FamilyTreeNode when the tree node carries no data.
     */
    private FamilyTreeNode mNode;

    /**
     * Bundle keys under which newInstance stores the node id and the type string.
     */
    private static String TAG_TREE_ID = "tagTreeId";
    private static String TAG_TYPE = "tagType";
    /**
     * Public and static, so onCreateDialog overwrites it with the type from whichever instance ran
     * last; it does not stay fixed as "viewonly".
     */
    public static String TYPE_VIEW_ONLY="viewonly";


    LinearLayout daleelMainLayout;
    TextView textViewPrefix;
    TextView textViewPostfix;
    TextView textViewName;
    TextView textViewFamilyName;
    TextView textViewDeathPray;
    ImageView imageviewProfile;
    ImageView imageViewProfileDetail;
    LinearLayout popupViewLayout;
    ImageView imageProgressLoader;
    RelativeLayout coverBorder;
    /**
     * Tree-node key from the arguments; onCreateView looks it up again to build the family name.
     */
    String id;
    /**
     * Read from the "submitFlag" argument with a false default.
     */
    boolean mSubmitFlag = false;
    /**
     * Two-argument factory; it leaves "submitFlag" out of the bundle, so that flag reads back as
     * false.
     */
    public static DaleelDialog newInstance(String id, String type) {
        DaleelDialog fragment = new DaleelDialog();
        Bundle args = new Bundle();
        args.putString(TAG_TREE_ID, id);
        args.putString(TAG_TYPE, type);
        fragment.setArguments(args);

        return fragment;

    }
    public static DaleelDialog newInstance(String id, String type,boolean submitFlag) {
        DaleelDialog fragment = new DaleelDialog();
        Bundle args = new Bundle();
        args.putString(TAG_TREE_ID, id);
        args.putString(TAG_TYPE, type);
        args.putBoolean("submitFlag", submitFlag);
        fragment.setArguments(args);
        return fragment;


    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // DialogFragment calls this before onCreateView, so id and mNode are already set when the
        // views are filled. The title feature must be requested before any content is added to the
        // window.
        Dialog dialog= super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        if (getArguments() != null) {
            this.id = getArguments().getString(TAG_TREE_ID);
            // The id must be a key in the tree-node map, which showIfIdValid checks before
            // showing; a missing key leaves treeNode null here.
            TreeNode treeNode = (TreeNode) BassamApplication.getInstance().getTreeNodes().get(id);
            mNode = (FamilyTreeNode) treeNode.data();
            if (mNode == null) {
                mNode = new FamilyTreeNode();
            }
            mSubmitFlag = getArguments().getBoolean("submitFlag",false);
            TYPE_VIEW_ONLY = getArguments().getString(TAG_TYPE);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.daleel_dialog, container, false);
        daleelMainLayout = view.findViewById(R.id.daleel_main_layout);
        popupViewLayout=view.findViewById(R.id.popup_view);
        textViewPrefix = view.findViewById(R.id.text_view_node_id_prefix);
        textViewPostfix = view.findViewById(R.id.text_view_node_id_postfix);
        textViewDeathPray = view.findViewById(R.id.text_view_death_pray);
        textViewName = view.findViewById(R.id.text_view_name);
        textViewFamilyName = view.findViewById(R.id.text_view_family_name);
        imageviewProfile = view.findViewById(R.id.image_view_profile);
        imageViewProfileDetail = view.findViewById(R.id.image_view_profile_detail);
        imageProgressLoader=view.findViewById(R.id.image_view_progress_loader_1);
        coverBorder=view.findViewById(R.id.cover_border);
        // The family name is built from the tree node. Generations "0" and "1" ignore it and show
        // fixed text, generation "2" appends a fixed word, and any other value, e.g. "3", shows
        // familyName as it is.
        String familyName=UtilMethods.getFamilyName((TreeNode) BassamApplication.getInstance().getTreeNodes().get(id));
        if(mNode.getGeneration().equalsIgnoreCase("0")){
            textViewFamilyName.setText("سالم محمد خالد");
        }else if(mNode.getGeneration().equalsIgnoreCase("1")){
            textViewFamilyName.setText("ناصر سالم محمد");
        }else if(mNode.getGeneration().equalsIgnoreCase("2")){
            textViewFamilyName.setText(familyName+" سالم");
        }else{
            textViewFamilyName.setText(familyName);
        }
        // Splits the node id after two characters, e.g. "AB1234" shows "AB" in bold and "1234" in
        // regular weight. A non-empty id must have at least two characters, or substring throws.
        if(!mNode.getNodeId().isEmpty()) {
            textViewPrefix.setText(mNode.getNodeId().substring(0,2));
            textViewPostfix.setText(mNode.getNodeId().substring(2));
        }
        textViewName.setText(mNode.getName());
        // Gender "0" and "1" each pick their colour resource; any other value keeps the colour set
        // in the layout.
        if(mNode.getGender().equalsIgnoreCase("0")){
            textViewName.setTextColor(getResources().getColor(R.color.mail_color));
        }else if(mNode.getGender().equalsIgnoreCase("1")){
            textViewName.setTextColor(getResources().getColor(R.color.femail_color));
        }
        //Alive
        if (mNode.getAlive().equalsIgnoreCase("Yes")) {
            // INVISIBLE rather than GONE keeps the line's space, so the card's layout is the same
            // for living and deceased members.
            textViewDeathPray.setVisibility(View.INVISIBLE);
        } else {
            textViewDeathPray.setVisibility(View.VISIBLE);
            // Gender "0" selects the male prayer string; every other value, including an unknown
            // one, gets the female string.
            if(mNode.getGender().equalsIgnoreCase("0") ||mNode.getGender().equalsIgnoreCase("0")) {
                textViewDeathPray.setText(getString(R.string.male_death_pray));
            }else{
                textViewDeathPray.setText(getString(R.string.female_death_pray));
            }
        }
        // An empty picture URL skips Glide and the progress loader and shows the listing
        // placeholder at once.
        if (!mNode.getProfilePictureSquare().isEmpty()) {
            ImageProgressController.startProgressLoader(imageProgressLoader);
            Glide.with(getContext())
                    .load(mNode.getProfilePictureSquare())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(android.R.color.transparent)
                    .error(R.drawable.daleel_listing_placeholder)
                    .listener(new RequestListener<String, Bitmap>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(imageProgressLoader);
                            return false;
                        }
                        @Override
                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ImageProgressController.stopProgressLoader(imageProgressLoader);
                            return false;
                        }
                    })
                    .into(imageviewProfile);
        } else {
            imageviewProfile.setImageResource(R.drawable.daleel_listing_placeholder);
            imageviewProfile.setBackgroundResource(android.R.color.transparent);
        }
        // onClick acts only on the detail image and the main layout. Registering popupViewLayout
        // makes it clickable, but onClick takes no action for it.
        imageViewProfileDetail.setOnClickListener(this);
        daleelMainLayout.setOnClickListener(this);
        popupViewLayout.setOnClickListener(this);
            Font font = new Font(getContext());
            font.setFontHelveBold(textViewPrefix, "");
            font.setFontHelveReg(textViewPostfix, "");
            font.setFontHelveReg(textViewName, "");
            font.setFontHelveReg(textViewFamilyName, "");
            font.setFontHelveReg(textViewDeathPray, "");
        return view;
    }
    /**
     * Shows the card only for a logged-in user, and only when the id is a key in the tree-node map
     * that onCreateDialog reads; otherwise it returns without a message. The check uses the id
     * passed to this method, not the one stored in the arguments.
     */
    public void showIfIdValid(Activity activity,FragmentManager fm,String tag,String id){
        NetworkUtils networkUtils = new NetworkUtils(activity);
        if(!networkUtils.isLoggedIn())
            return;
        if(BassamApplication.getInstance().getTreeNodes().get(id)!=null) {
            show(fm, tag);
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window fills the screen with a transparent background, so only the inflated
            // layout is visible.
            int width = WindowManager.LayoutParams.MATCH_PARENT;
            int height = WindowManager.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable( Color.TRANSPARENT));
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // setStatusBarColor exists only from Lollipop on, so older devices keep their default
            // status bar.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            }
            if (Build.VERSION.SDK_INT >= 19) {
                // On API 19 and up this replaces the earlier flags with a set that adds
                // IMMERSIVE_STICKY. The listener sets the same three flags again whenever a
                // visibility change reports SYSTEM_UI_FLAG_FULLSCREEN clear.
                dialog.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                final View decorView = dialog.getWindow().getDecorView();
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            decorView.setSystemUiVisibility(
                                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        }
                    }
                });
            }
        }
    }
    @Override
    public void onClick(View v) {
    // The detail image starts the refresh chain: a delta post, then the node detail request, and
    // then invoke opens the detail screen.
    if(v==imageViewProfileDetail){
        callDeltaDataApi();
    }
        if(v==daleelMainLayout){
            getDialog().dismiss();
        }
    }
    @Override
    public void invoke(String response, String flag, String status) {
        // Only "nodeDetailFlag", the flag callNodeDetailApi sends, is handled; any other flag does
        // nothing.
        switch (flag) {
            case "nodeDetailFlag":
                // A card closed before the reply came opens nothing.
                if(status.equals("success") && isAdded()) {
                    // The parser merges the detail response into mNode. The cast requires the host
                    // activity to be a HomeActivity, and the card dismisses itself only after the
                    // detail fragment is added.
                    Parser parser = new Parser();
                    FamilyTreeNode node = parser.setNodeDetail(mNode,response);
                    ((HomeActivity)getContext()).addFragment(DaleelDetailFragment.newInstance(node.getId(),DaleelDetailFragment.TYPE_FROM_DALEEL), "", 0,false);
                    dismiss();
                }
                break;
        }
    }
    /**
     * Posts the delta request. On "success", while the card is open, it parses the response,
     * saves the tree file, records the call time and only then asks for the node detail. On
     * "failed" it only logs, and no detail request follows.
     */
    void callDeltaDataApi() {
        NetworkUtils utils = new NetworkUtils(getContext());
        String url = ApiConfig.TREE_NODES_DELTA_API_URL;
        // The request body comes from getDeltaApiJsonObject. The anonymous callback switches on
        // the status and ignores the flag it is given.
        utils.postJSON(url, new ResponseCallBack() {
            @Override
            public void invoke(String response, String flag, String status) {
                switch (status) {
                    case "success":
                        // A card closed before the reply came takes nothing; the next refresh
                        // asks again.
                        if (!isAdded())
                            break;
                        Parser p = new Parser();
                        p.handleDeltaDaleelNodesList(response);
                        // getContext is non-null here because the isAdded check above passed.
                        DbUtils.writeAllTreeNodeDataInFile(getContext());
                        UtilMethods utilMethods=new UtilMethods(getContext());
                        utilMethods.updatedDaleelApiCallTime();
                        callNodeDetailApi();
                        break;
                    case "failed":
                        Log.d("Daleel Refresh","Fail");
                        break;

                    default:
                        break;
                }

            }
        }, new UtilMethods(getContext()).getDeltaApiJsonObject(), true, "updated_profile_tree_nodes_daleel_flag", null);
    }
    /**
     * Builds the node URL by appending the id, e.g. id "57" gives URL_ALL_TREE_NODES + "/57". The
     * reply goes to this dialog's invoke under "nodeDetailFlag", which is the flag invoke matches.
     */
    private void callNodeDetailApi() {
        NetworkUtils utils = new NetworkUtils(getContext());
        String url=ApiConfig.URL_ALL_TREE_NODES + "/" + mNode.getId();
        utils.get(url, this, null, true, "nodeDetailFlag", null, null);
    }
}
