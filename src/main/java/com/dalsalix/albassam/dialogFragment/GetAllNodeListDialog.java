/*
 * Shows a full-screen confirmation dialog that, on confirm, downloads the complete tree-node list
 * and replaces the app-wide copy. onCreateView binds the views, then init wires the two buttons.
 * The confirm button runs loadAllDaleelData, which uses showHideProgress to swap the buttons for
 * an animated loader and then issues a GET through NetworkUtils. On a "success" status the
 * response is parsed and stored on BassamApplication, DbUtils writes it to a file, the optional
 * listener is notified and the dialog closes. Any other status only closes it.
 */
package com.dalsalix.albassam.dialogFragment;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.HomeActivity;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.DbUtils;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;

public class GetAllNodeListDialog extends DialogFragment {

    public static final String TAG = GetAllNodeListDialog.class.getSimpleName();

    /**
     * Optional callback set through setmIGetAllNodeListListner. Null is allowed and only skips the
     * notification after a successful refresh.
     */
    IGetAllNodeListListner mIGetAllNodeListListner;


    ImageView ivBackNodeList;
    ImageView ivYesNodeList;
    TextView tvMessageNodeList;
    ImageView ivLoader;
    RelativeLayout rvLoaderView;
    LinearLayout lnButtons;

    public GetAllNodeListDialog() {

    }

    public static GetAllNodeListDialog newInstance() {
        GetAllNodeListDialog partialDialog = new GetAllNodeListDialog();
        return partialDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before the dialog's content is set, which is why
        // it happens here and not in onStart.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_get_all_node_list_dialog, container, false);

        tvMessageNodeList = view.findViewById(R.id.tvMessageNodeList);
        ivYesNodeList = view.findViewById(R.id.ivYesNodeList);
        ivBackNodeList = view.findViewById(R.id.ivBackNodeList);
        rvLoaderView = view.findViewById(R.id.rvLoaderView);
        lnButtons = view.findViewById(R.id.lnButtons);
        ivLoader = view.findViewById(R.id.ivLoader);
        // init runs only after every view reference above is assigned, because it sets the font
        // and the click listeners on them.
        init();

        return view;
    }

    private void init(){
        new Font(getActivity()).setFontHelveReg(tvMessageNodeList,"");
        ivBackNodeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ivYesNodeList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadAllDaleelData();
            }
        });
    }

    /***
     * To Show or Hide Progress view
     * @param isToShow -True to show and False to hide
     */
    public void showHideProgress(boolean isToShow){
        // Showing the loader hides lnButtons, so confirm cannot be pressed again while a request
        // is running. Hiding it restores the prompt text and the buttons.
        if(isToShow){
            tvMessageNodeList.setText("جاري التحديث …");
            rvLoaderView.setVisibility(View.VISIBLE);
            lnButtons.setVisibility(View.GONE);
            // The background is set each time so that getBackground below returns the
            // loader_animation drawable. The cast requires that resource to be an animation list.
            ivLoader.setBackgroundResource(R.drawable.loader_animation);
            // Get the background, which has been compiled to an AnimationDrawable object.
            AnimationDrawable frameAnimation = (AnimationDrawable) ivLoader.getBackground();
            // Start the animation (looped playback by default).
            frameAnimation.start();
        }
        else{
            tvMessageNodeList.setText("يتم تحديث الدليل تلقائياً عند الدخول بدون الحاجة للتحديث اليدوي. هل ترغب بالتحديث إلى أخر نسخة؟");
            rvLoaderView.setVisibility(View.GONE);
            lnButtons.setVisibility(View.VISIBLE);
        }
    }
    public void setmIGetAllNodeListListner(IGetAllNodeListListner mIGetAllNodeListListner) {
        this.mIGetAllNodeListListner = mIGetAllNodeListListner;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /***
     * Interface to listen the GetAllNodeList callbacks
     */
    public interface IGetAllNodeListListner {
        /***
         * on Press of Yes on Dialog
         */
        void onYesClickOfGetAllNodeList();
    }

    /**
     * Load All Daleel Data
     */
    private void loadAllDaleelData(){
        //Refresh all daleel
        showHideProgress(true);
        new NetworkUtils(getActivity());
        // The GET sends no params. The host activity is cast to HomeActivity to get its snackbar
        // view, so this dialog must be shown from a HomeActivity or the cast throws.
        new NetworkUtils(getActivity()).get(ApiConfig.URL_SPECIFIC_TREE_NODES, new ResponseCallBack() {
            @Override
            public void invoke(String data, String message, String status) {
                // The status is compared case-insensitively, so "SUCCESS" also counts as success.
                if(status.equalsIgnoreCase("success")){
                    Parser parser = new Parser();
                    // The nodes are stored on the application instance and written to a file
                    // before the listener runs. This means the listener is only notified once the
                    // new data is in place, and only then does the dialog close.
                    BassamApplication.getInstance().setTreeNodes(parser.getAllNodesList(data));
                    DbUtils.writeAllTreeNodeDataInFile(getContext());
                    if(mIGetAllNodeListListner != null){
                        mIGetAllNodeListListner.onYesClickOfGetAllNodeList();
                    }
                    dismiss();
                }else{
                    // A failed request closes the dialog without notifying the listener and leaves
                    // the stored nodes as they were.
                    dismiss();
                }

            }
        }, null, false, "all_tree_nodes_flag", null,
                ((HomeActivity) getActivity()).getSnackbarView());
    }

    /**
     * Runs once the dialog window exists. It stretches the window to full screen with a
     * transparent background so the layout draws its own backdrop, then turns on sticky immersive
     * mode from API 19.
     */
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null)
        {
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
            if(Build.VERSION.SDK_INT >= 19) {
                // Sticky immersive mode, available from KitKat.
                dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                View decorView = dialog.getWindow().getDecorView();
                decorView
                        .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                            @Override
                            public void onSystemUiVisibilityChange(int visibility) {
                                // Re-apply immersive mode once the system bars become visible again.
                                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                                    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                                }
                            }
                        });
            }
        }
    }
}
