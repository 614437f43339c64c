package com.dalsalix.albassam.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.DbUtils;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.UtilMethods;

/**
 * Launcher. Loads what the other screens expect to be there, then opens HomeActivity: settings,
 * committee contacts, the notable persons (a profile's notable icon opens their cached entry), the
 * news, the lineage and the background image from the server, the family tree from the stored
 * file (or the server's full list when there is none), and the logged-in member from the session,
 * refreshed from the server. A call that fails is skipped, so the app still reaches home without
 * the server. Nothing is reloaded while the app only comes back from the background.
 */
public class SplashActivity extends BaseActivity implements ResponseCallBack {

    NetworkUtils networkUtils;
    // Replies still awaited; home opens when the last one is in.
    int pendingCalls = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        networkUtils = new NetworkUtils(this);

        if (ApiConfig.DONT_RUN_SPLASH) {
            goToHome();
            return;
        }

        SharedPreferences prefs = getSharedPreferences("application.android.bassam", Context.MODE_PRIVATE);
        ApiConfig.BACKGROUND_IMAGE_URL = prefs.getString("applicaion.android.bassam.PREF_BACKGROUND_IMAGE", "");

        // A session without keep-me-logged-in lasts until the app is closed.
        if (networkUtils.isLoggedIn() && !networkUtils.getKeepMeLoggedIn().equalsIgnoreCase("Yes")) {
            networkUtils.logout();
        }
        FamilyTreeNode myNode = networkUtils.getMyNode();
        BassamApplication.getInstance().setMyNode(myNode != null ? myNode : new FamilyTreeNode());

        boolean isTreeStored = !DbUtils.readFromFile(this).isEmpty();
        if (isTreeStored) {
            BassamApplication.getInstance().setTreeNodes(DbUtils.getAllTreeNodes(this));
        }

        pendingCalls = 6 + (isTreeStored ? 0 : 1) + (networkUtils.isLoggedIn() ? 1 : 0);
        networkUtils.get(ApiConfig.URL_GET_SETTINGS, this, null, false, ApiConfig.GET_SETTINGS_FLAG, null, null);
        networkUtils.get(ApiConfig.URL_GET_COMMITTE_CONTACTS, this, null, false, ApiConfig.COMMITTE_CONTACTS_FLAG, null, null);
        networkUtils.get(ApiConfig.URL_GET_BACKGROUND_IMAGE, this, null, false, ApiConfig.BACKGROUND_IMAGE_FLAG, null, null);
        networkUtils.get(ApiConfig.URL_GET_WORTHY, this, null, false, ApiConfig.GET_WORTHY_FLAG, null, null);
        networkUtils.get(ApiConfig.URL_GET_NEWS, this, null, false, ApiConfig.GET_NEWS_FLAG, null, null);
        networkUtils.get(ApiConfig.GET_LINEAGES_URL, this, null, false, ApiConfig.GET_LINEAGES_FLAG, null, null);
        if (!isTreeStored) {
            networkUtils.get(ApiConfig.URL_ALL_TREE_NODES, this, null, false, ApiConfig.ALL_TREE_NODES_FLAG, null, null);
        }
        if (networkUtils.isLoggedIn()) {
            networkUtils.get(ApiConfig.GET_UPDATED_PROFILE_PRE_URL + networkUtils.getLoggedInId() + ApiConfig.GET_UPDATED_PROFILE_POST_URL,
                    this, null, false, ApiConfig.FLAG_GET_UPDATED_PROFILE, null, null);
        }
    }

    @Override
    public void invoke(String response, String flag, String status) {
        if (status.equals(ApiConfig.SUCCESS)) {
            switch (flag) {
                case ApiConfig.GET_SETTINGS_FLAG:
                    new Parser().parseSettingData(response);
                    break;
                case ApiConfig.COMMITTE_CONTACTS_FLAG:
                    BassamApplication.getInstance().setCommitteContacts(Parser.getCommiteeContact(response));
                    break;
                case ApiConfig.BACKGROUND_IMAGE_FLAG:
                    new Parser().parseBackGroundImage(response, getApplicationContext());
                    break;
                case ApiConfig.GET_WORTHY_FLAG:
                    BassamApplication.getInstance().setWorthyList(Parser.getWorthyList(response));
                    break;
                case ApiConfig.GET_NEWS_FLAG:
                    BassamApplication.getInstance().setNewsList(Parser.getNewsList(response));
                    break;
                case ApiConfig.GET_LINEAGES_FLAG:
                    BassamApplication.getInstance().setLineage(new Parser().getLineage(response));
                    break;
                case ApiConfig.ALL_TREE_NODES_FLAG:
                    BassamApplication.getInstance().setTreeNodes(new Parser().getAllNodesList(response));
                    DbUtils.writeAllTreeNodeDataInFile(this);
                    new UtilMethods(this).updatedDaleelApiCallTime();
                    break;
                case ApiConfig.FLAG_GET_UPDATED_PROFILE:
                    // Same rule as HomeActivity's refresh: a locked or revoked account is logged out.
                    FamilyTreeNode myNode = new Parser().getLoginInfo(response, networkUtils.getKeepMeLoggedIn());
                    if (myNode.getIsLocked().equalsIgnoreCase("Yes") || myNode.getCredentialsRevoked().equalsIgnoreCase("Yes")) {
                        networkUtils.logout();
                        BassamApplication.getInstance().setMyNode(new FamilyTreeNode());
                    } else {
                        networkUtils.login(response, myNode.getId(), networkUtils.getKeepMeLoggedIn());
                        BassamApplication.getInstance().setMyNode(myNode);
                    }
                    break;
            }
        }
        pendingCalls--;
        if (pendingCalls == 0) {
            goToHome();
        }
    }

    /**
     * Hands on the notification that started the app, if any.
     */
    private void goToHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        if (getIntent().hasExtra(HomeActivity.EXTRA_IS_NOTIFICATION_CALL)) {
            intent.putExtra(HomeActivity.EXTRA_IS_NOTIFICATION_CALL, getIntent().getSerializableExtra(HomeActivity.EXTRA_IS_NOTIFICATION_CALL));
        }
        startActivity(intent);
        finish();
    }
}
