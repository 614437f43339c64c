/*
 * Hosts two tabs for the signed-in family member: one with notification switches and one for
 * changing the password. Each switch change updates the NotificationSetting held in mSetting and
 * posts all flags to the server. On failure, a snapshot taken before the change is restored and
 * the switches are redrawn. The keep-me-logged-in switch is stored only on the device. The
 * password tab checks its three fields as focus moves, with icons that show a tick or a cross.
 * submit() checks the fields again and posts a change-password form. loadSetting() and
 * isListenersEnabled work as a pair, so the switches can be redrawn from data without posting
 * again.
 */
package com.dalsalix.albassam.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.model.NotificationSetting;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.NetworkUtils;
import com.dalsalix.albassam.util.Parser;
import com.dalsalix.albassam.util.UtilMethods;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.SerializationUtils;

/**
 * Serves as the click listener for tabs, links and buttons, and as the checked-change listener for
 * the five switches, so each callback tells its source apart by view identity or view id.
 */
public class NotificationSettingActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    TextView t1, t2, t3, t5, t6;
    ImageView mChangePassword;
    /**
     * The setting the switches show and edit. It is taken from the application in onCreate and
     * replaced after every server reply.
     */
    NotificationSetting mSetting;
    TextView mForgotPassword;
    TextView mTerms;
    EditText mPassword, mNewPassword, mReNewPassword;
    ImageView mBack;
    ImageView mStatusPassword, mStatusNewPassword, mStatusReNewPassword;
    TextView textViewChangePasswordTab, mPrivacyPolicy;
    TextView textViewChangeSettingTab;
    TextView titleGeneralNews,
            titleBirthNews, titleDeathNews, titlePrivateEventNews,
            titleOtherNotification, messageTop, messageButtom;
    CheckBox mSwitchGeneral, mSwitchBirth, mSwitchDeath, mSwitchPrivate, mSwitchOther;
    LinearLayout mChangePasswordLayout, mChangeSettingLayout;
    // Suppresses the change callbacks while the switches are set programmatically
    Boolean isListenersEnabled = true;
    View container;

    /**
     * Finds the views before anything reads them. loadSetting runs once the switches exist but
     * before this activity becomes their listener. Listeners and watchers are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        statusBarColor();
        loadNotificationUI();
        // Must be set before loadSetting, which reads its flags to set the switches.
        mSetting = BassamApplication.getInstance().getNotificationSetting();
        // Captured as final so the current-password focus listener can compare the typed text with
        // the password stored on this node.
        final FamilyTreeNode familyTreeNode = new NetworkUtils(this).getMyNode();

        mChangePasswordLayout = this.findViewById(R.id.view_change_password);
        mChangeSettingLayout = this.findViewById(R.id.setting_view);
        container = this.findViewById(R.id.container);

        mSwitchGeneral = this.findViewById(R.id.switch_general_news);
        mSwitchBirth = this.findViewById(R.id.switch_birth_news_notification);
        mSwitchDeath = this.findViewById(R.id.switch_death_news_notification);
        mSwitchPrivate = this.findViewById(R.id.switch_private_event_news_notification);
        mSwitchOther = this.findViewById(R.id.switch_other_notification);
        loadSetting();
        textViewChangePasswordTab = this.findViewById(R.id.text_view_change_password);
        textViewChangeSettingTab = this.findViewById(R.id.text_view_setting);
        titleGeneralNews = this.findViewById(R.id.title_switch_general_news);
        titleBirthNews = this.findViewById(R.id.title_switch_birth_news);
        titleDeathNews = this.findViewById(R.id.title_switch_death_news);
        titlePrivateEventNews = this.findViewById(R.id.title_switch_private_event_news);
        titleOtherNotification = this.findViewById(R.id.title_switch_other);
        messageTop = this.findViewById(R.id.message_top);
        messageButtom = this.findViewById(R.id.message_bottom);
        mPassword = this.findViewById(R.id.edit_text_password);
        mNewPassword = this.findViewById(R.id.edit_text_new_password);
        mReNewPassword = this.findViewById(R.id.edit_text_re_enter_password);
        mChangePassword = this.findViewById(R.id.image_view_change_password);
        mForgotPassword = this.findViewById(R.id.text_view_forget_password);
        mStatusPassword = this.findViewById(R.id.image_view_status_pass);
        mStatusNewPassword = this.findViewById(R.id.image_view_status_new_pass);
        mStatusReNewPassword = this.findViewById(R.id.image_view_status_re_enter_pass);
        mTerms = this.findViewById(R.id.text_view_terms);
        mBack = this.findViewById(R.id.button_back);
        t1 = this.findViewById(R.id.t1);
        t2 = this.findViewById(R.id.t2);
        t3 = this.findViewById(R.id.t3);
        t5 = this.findViewById(R.id.t5);
        t6 = this.findViewById(R.id.t6);
        mPrivacyPolicy = this.findViewById(R.id.text_view_privacy_policy);
        // Applies the same regular font to each label, tab title and input field on both tabs.
        Font font = new Font(this);
        font.setFontHelveReg(mTerms, "");
        font.setFontHelveReg(titleGeneralNews, "");
        font.setFontHelveReg(titleBirthNews, "");
        font.setFontHelveReg(titleDeathNews, "");
        font.setFontHelveReg(titlePrivateEventNews, "");
        font.setFontHelveReg(titleOtherNotification, "");
        font.setFontHelveReg(messageTop, "");
        font.setFontHelveReg(messageButtom, "");
        font.setFontHelveReg(textViewChangePasswordTab, "");
        font.setFontHelveReg(textViewChangeSettingTab, "");
        font.setFontHelveReg(t1, "");
        font.setFontHelveReg(t2, "");
        font.setFontHelveReg(t3, "");
        font.setFontHelveReg(t5, "");
        font.setFontHelveReg(t6, "");
        font.setFontHelveReg(mPrivacyPolicy, "");
        font.setFontHelveReg(mForgotPassword, "");
        font.setFontHelveReg(mPassword, "");
        font.setFontHelveReg(mNewPassword, "");
        font.setFontHelveReg(mReNewPassword, "");

        // Runs on both gaining and losing focus, since hasFocus is not checked. The icon is
        // updated on entering the field as well as on leaving it.
        mPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The stored-password match is tested first. Only a mismatch then decides between
                // hiding the icon (empty field) and showing a red cross.
                if (familyTreeNode.getPassword().equals(mPassword.getText().toString())) {
                    mStatusPassword.setVisibility(View.VISIBLE);
                    mStatusPassword.setImageResource(R.drawable.ok_green);
                } else if (mPassword.getText().toString().isEmpty()) {
                    mStatusPassword.setVisibility(View.INVISIBLE);
                } else {
                    mStatusPassword.setVisibility(View.VISIBLE);
                    mStatusPassword.setImageResource(R.drawable.cross_red);
                }
            }

        });
        // Checks the new-password field on any focus change. It may also update the re-entry icon,
        // so the two stay consistent when the new password is edited after the re-entry.
        mNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = mPassword.getText().toString();
                String newPassword = mNewPassword.getText().toString();
                String reNewPassword = mReNewPassword.getText().toString();
                // When both new fields are empty, both icons are hidden rather than showing a
                // cross for a field the user has not touched.
                if (newPassword.isEmpty() && reNewPassword.isEmpty()) {
                    mStatusNewPassword.setVisibility(View.INVISIBLE);
                    mStatusReNewPassword.setVisibility(View.INVISIBLE);
                } else if (newPassword.length() < 6) {
                    mStatusNewPassword.setVisibility(View.VISIBLE);
                    mStatusNewPassword.setImageResource(R.drawable.cross_red);
                } else {
                    mStatusNewPassword.setVisibility(View.VISIBLE);
                    mStatusNewPassword.setImageResource(R.drawable.ok_green);
                    // The re-entry is compared only once the new password is long enough. If the
                    // re-entry is empty, its icon is left in whatever state it had.
                    if (!mReNewPassword.getText().toString().isEmpty() && (!mReNewPassword.getText().toString().equals(mNewPassword.getText().toString()))) {
                        mStatusReNewPassword.setVisibility(View.VISIBLE);
                        mStatusReNewPassword.setImageResource(R.drawable.cross_red);
                    } else if (!mReNewPassword.getText().toString().isEmpty() && (mReNewPassword.getText().toString().equals(mNewPassword.getText().toString()))) {
                        mStatusReNewPassword.setVisibility(View.VISIBLE);
                        mStatusReNewPassword.setImageResource(R.drawable.ok_green);
                    }
                }
            }
        });

        // The re-entry icon is a tick only when the field has at least six characters and equals
        // the new password. With new "secret1", the re-entry "secret1" gets a tick and "secret"
        // gets a cross.
        mReNewPassword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String password = mPassword.getText().toString();
                String newPassword = mNewPassword.getText().toString();
                String reNewPassword = mReNewPassword.getText().toString();

                if (newPassword.isEmpty() || reNewPassword.isEmpty())
                    mStatusReNewPassword.setVisibility(View.INVISIBLE);
                else if (reNewPassword.length() >= 6 && reNewPassword.equals(newPassword)) {
                    mStatusReNewPassword.setVisibility(View.VISIBLE);
                    mStatusReNewPassword.setImageResource(R.drawable.ok_green);
                } else {
                    mStatusReNewPassword.setVisibility(View.VISIBLE);
                    mStatusReNewPassword.setImageResource(R.drawable.cross_red);
                }
            }
        });

        // Each watcher removes its field's icon as soon as the text is cleared. They use GONE,
        // while the focus listeners use INVISIBLE, so they differ in whether the icon keeps its
        // layout space.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0)
                    mStatusPassword.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        TextWatcher textWatcher2 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0)
                    mStatusNewPassword.setVisibility(View.GONE);
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        TextWatcher textWatcher3 = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0)
                    mStatusReNewPassword.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };

        mPassword.addTextChangedListener(textWatcher);
        mNewPassword.addTextChangedListener(textWatcher2);
        mReNewPassword.addTextChangedListener(textWatcher3);


        // Attached after loadSetting has already set the initial checked states, so the first
        // drawing of the switches does not post to the server.
        mSwitchGeneral.setOnCheckedChangeListener(this);
        mSwitchBirth.setOnCheckedChangeListener(this);
        mSwitchDeath.setOnCheckedChangeListener(this);
        mSwitchPrivate.setOnCheckedChangeListener(this);
        mSwitchOther.setOnCheckedChangeListener(this);
        textViewChangePasswordTab.setOnClickListener(this);
        textViewChangeSettingTab.setOnClickListener(this);
        mChangePassword.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mForgotPassword.setOnClickListener(this);
        mTerms.setOnClickListener(this);
        mPrivacyPolicy.setOnClickListener(this);
    }

    /**
     * Each branch compares the clicked view by identity with a field set in onCreate. Views not
     * listed fall through without effect.
     */
    @Override
    public void onClick(View v) {
        // Passes the other tab as both the secondary and the third argument, so the selected pair
        // is shown and the other is hidden and greyed.
        if (v == this.textViewChangePasswordTab) {
            changeTab(
                    this.textViewChangePasswordTab,
                    this.textViewChangeSettingTab,
                    this.textViewChangeSettingTab,
                    this.mChangePasswordLayout,
                    this.mChangeSettingLayout,
                    this.mChangeSettingLayout
            );
        } else if (v == this.textViewChangeSettingTab) {
            changeTab(
                    this.textViewChangeSettingTab,
                    this.textViewChangePasswordTab,
                    this.textViewChangePasswordTab,
                    this.mChangeSettingLayout,
                    this.mChangePasswordLayout,
                    this.mChangePasswordLayout
            );
        } else if (v == this.mChangePassword) {
            // If the re-entry field has focus, clearing it runs its focus listener, so its status
            // icon is refreshed before submit() checks the fields.
            this.mReNewPassword.clearFocus();
            this.submit();
        } else if (v == this.mTerms) {
            // Terms and privacy policy open the same activity and differ only in the
            // "privacypolicy" extra. Only the terms screen uses the slide-up transition.
            Intent intent = new Intent(this, TermsActivity.class);
            intent.putExtra("privacypolicy", "");
            startActivity(intent);
            overridePendingTransition(R.anim.activity_slide_in_up, R.anim.activity_hold);
        } else if (v == this.mPrivacyPolicy) {
            Intent intent = new Intent(this, TermsActivity.class);
            intent.putExtra("privacypolicy", "PP");
            startActivity(intent);
        } else if (v == this.mForgotPassword) {
            startActivity(new Intent(this, ForgetPasswordActivity.class));
        } else if (v == this.mBack) {
            this.finish();
        }
    }

    /**
     * Colours the main tab as selected and shows its layout. It greys the other tabs and hides
     * their layouts, using GONE so they take no space.
     */
    private void changeTab(
            TextView mainTab,
            TextView secondaryTab,
            TextView thirdTab,
            LinearLayout mainLayout,
            LinearLayout secondaryLayout,
            LinearLayout thirdLayout
    ) {
        mainTab.setTextColor(this.getResources().getColor(R.color.blue_selected));
        secondaryTab.setTextColor(this.getResources().getColor(R.color.blue_unselected));
        thirdTab.setTextColor(this.getResources().getColor(R.color.blue_unselected));
        mainLayout.setVisibility(View.VISIBLE);
        secondaryLayout.setVisibility(View.GONE);
        thirdLayout.setVisibility(View.GONE);
    }

    /**
     * Turns the change callbacks off while setting the switches from mSetting, then back on. Each
     * setChecked call here fires onCheckedChanged, which returns early instead of posting a
     * request. The private-event switch is bound to the wedding flag. The last switch reflects the
     * locally stored keep-me-logged-in string, converted by UtilMethods.boolValueOf.
     */
    private void loadSetting() {
        this.isListenersEnabled = false;
        this.mSwitchGeneral.setChecked(mSetting.getNotiGeneralNews());
        this.mSwitchBirth.setChecked(mSetting.getNotiBirthNews());
        this.mSwitchDeath.setChecked(mSetting.getNotiDeathNews());
        this.mSwitchPrivate.setChecked(mSetting.getNotiWeddingEventNews());
        this.mSwitchOther.setChecked(UtilMethods.boolValueOf(new NetworkUtils(this).getKeepMeLoggedIn()));
        this.isListenersEnabled = true;
    }

    /**
     * Applies one switch change to mSetting, then posts the full setting. The flow is snapshot,
     * change in place, post, and then on reply either adopt the server's version or restore the
     * snapshot.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
        // Taken before the change is applied, so it holds the setting as it was.
        // SerializationUtils.clone copies through Java serialization, so later changes to mSetting
        // do not touch the snapshot. The copy is made even when callbacks are disabled.
        final NotificationSetting clone = SerializationUtils.clone(this.mSetting);
        // Set false only by loadSetting. This stops the redraw after a server reply from posting
        // the setting again in a loop.
        if (!this.isListenersEnabled) return;
        switch (buttonView.getId()) {
            case R.id.switch_general_news:
                this.mSetting.setNotiGeneralNews(isChecked);
                break;
            case R.id.switch_birth_news_notification:
                this.mSetting.setNotiBirthNews(isChecked);
                break;
            case R.id.switch_death_news_notification:
                this.mSetting.setNotiDeathNews(isChecked);
                break;
            case R.id.switch_private_event_news_notification:
                this.mSetting.setNotiWeddingEventNews(isChecked);
                break;
            case R.id.switch_other_notification:
                // Keep-me-logged-in is stored locally only, no request is sent
                String flag = isChecked ? "Yes" : "No";
                new NetworkUtils(this).setKeepMeLoggedIn(flag);
                return;
        }
        // Every request carries all four news flags plus the stored keep-me-logged-in value, not
        // just the flag that changed. The server always receives the whole setting.
        Map<String, String> keys = new HashMap<String, String>();
        keys.put("family_member_id", new NetworkUtils(this).getMyNode().getId());
        // Values are read back from mSetting after the switch case ran. The changed flag is
        // therefore already the new value here.
        keys.put("general_news", UtilMethods.stringValueOf(this.mSetting.getNotiGeneralNews()));
        keys.put("birth_news", UtilMethods.stringValueOf(this.mSetting.getNotiBirthNews()));
        keys.put("death_news", UtilMethods.stringValueOf(this.mSetting.getNotiDeathNews()));
        keys.put("wedding_news", UtilMethods.stringValueOf(this.mSetting.getNotiWeddingEventNews()));
        keys.put("keep_user_logged_in", new NetworkUtils(this).getKeepMeLoggedIn());
        new NetworkUtils(this).postForm(ApiConfig.POST_NOTIFICATION_SETTING_URL, new ResponseCallBack() {
            @Override
            public void invoke(String response, String code, String flag) {
                // On success the reply is parsed, with the local keep-me-logged-in value passed
                // in. The result becomes the app-wide setting and the switches are redrawn from
                // it, so they show what the server stored rather than what was tapped.
                if (flag.equals("success")) {
                    BassamApplication.getInstance().setNotificationSetting(
                            new Parser().parseSetting(response, new NetworkUtils(NotificationSettingActivity.this).getKeepMeLoggedIn())
                    );
                    // Re-read from the application so the activity and the app-wide setting refer
                    // to what was just stored there.
                    mSetting = BassamApplication.getInstance().getNotificationSetting();
                    loadSetting();
                } else {
                    // Roll back to the setting as it was before the change
                    BassamApplication.getInstance().setNotificationSetting(clone);
                    mSetting = clone;
                    loadSetting();
                    // The error is shown only after the switches have been reset, so the user sees
                    // the rolled-back state together with the message.
                    showNegativeMessage(NotificationSettingActivity.this.getString(R.string.technical_request_fail_message), container, 0);
                }
            }
        }, keys, true, "notification_setting_flag", this.container);
    }

    /**
     * Checks the three password fields, then posts the form. The current password only needs to be
     * non-empty, while the new one and its repeat need at least six characters each and must be
     * equal. The first failing check shows its message and returns without a request.
     */
    public void submit() {
        final String password = mPassword.getText().toString();
        String newPassword = mNewPassword.getText().toString();
        String reNewPassword = mReNewPassword.getText().toString();
        // For example, current "x", new "abc123" and repeat "abc123" pass. An empty current
        // password, or a five-character new one, stops here.
        if (password.length() < 1 || newPassword.length() < 6 || reNewPassword.length() < 6) {
            showNegativeMessage(getString(R.string.message_fill_minimum_password_length_first));
            return;
        }
        // Checked after the length test, so the mismatch message appears only when both new values
        // have the minimum length.
        if (!newPassword.equals(reNewPassword)) {
            showNegativeMessage(getString(R.string.message_pass_not_match_first));
            return;
        }

        // The username comes from the stored node. The three field values are sent as typed, with
        // no trimming.
        Map<String, String> changePassword = new HashMap<>();
        changePassword.put("username", new NetworkUtils(this).getMyNode().getUserName());
        changePassword.put("password", mPassword.getText().toString());
        changePassword.put("new_password", mNewPassword.getText().toString());
        changePassword.put("new_password_confirmation", mReNewPassword.getText().toString());

        new NetworkUtils(this).postForm(ApiConfig.POST_CHANGE_PASS_URL, new ResponseCallBack() {
            @Override
            public void invoke(String response, String code, String flag) {
                if (flag.equals("success")) {
                    // A "success" flag alone is not enough: a code of "0" is still shown as a
                    // failure. Any other code counts as saved.
                    if (code.equals("0")) {
                        showNegativeMessage(getString(R.string.technical_request_fail_message));
                    } else {
                        showPositiveMessage(getString(R.string.info_saved_sucess));
                        // Clearing each field fires its watcher, which sets the icon to GONE. The
                        // lines that follow then set all three icons to INVISIBLE.
                        mPassword.getText().clear();
                        mNewPassword.getText().clear();
                        mReNewPassword.getText().clear();
                        mStatusPassword.setVisibility(View.INVISIBLE);
                        mStatusNewPassword.setVisibility(View.INVISIBLE);
                        mStatusReNewPassword.setVisibility(View.INVISIBLE);
                    }
                } else {
                    showNegativeMessage(getString(R.string.technical_request_fail_message));
                }
            }
        }, changePassword, true, "flagChangePassword", container);
    }

    /**
     * Shows the message in the shared container view with the same trailing argument as the other
     * message calls.
     */
    public void showPositiveMessage(String message) {
        showPositiveMessage(message, this.container, 0);
    }

    /**
     * Negative counterpart of showPositiveMessage, using the same container and trailing argument.
     * The validation and reply handlers use it for their errors.
     */
    public void showNegativeMessage(String message) {
        showNegativeMessage(message, this.container, 0);
    }
}
