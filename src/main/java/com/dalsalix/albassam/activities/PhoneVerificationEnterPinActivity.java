/*
 * Runs the pin-entry step of sign-up. On creation it hashes the app's signing certificates, wires
 * the buttons, builds a progress dialog and reads the phone number from the launching intent. It
 * then checks permissions, starts a Sinch SMS verification and begins a 45-second countdown.
 * Submitting passes the typed code to the current Verification, whose listener reports the
 * outcome. On success the listener marks the shared application SignUp as verified and re-clicks
 * submit two seconds later, which forwards to SignUpStep1Activity. Resend becomes enabled only
 * when the countdown ends.
 */
package com.dalsalix.albassam.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.dialogFragment.WarningMessageCancelDialog;
import com.dalsalix.albassam.model.SignUp;
import com.dalsalix.albassam.util.BassamApplication;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.UtilMethods;
import com.sinch.verification.CodeInterceptionException;
import com.sinch.verification.Config;
import com.sinch.verification.InitiationResult;
import com.sinch.verification.InvalidInputException;
import com.sinch.verification.ServiceErrorException;
import com.sinch.verification.SinchVerification;
import com.sinch.verification.Verification;
import com.sinch.verification.VerificationListener;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen in the sign-up flow that lets the user enter the pin code sent to their phone.
 * This activity uses the Sinch API to verify the phone number.
 */
public class PhoneVerificationEnterPinActivity extends BaseActivity {

  public static final String TAG = "PhoneVerificationEnterPinActivity";
  private static final String APPLICATION_KEY = "YOUR_SINCH_APPLICATION_KEY";
  /**
   * Both permission arrays hold the same two entries, so switching between SMS and flash-call
   * never changes which permissions are checked.
   */
  private static final String[] SMS_PERMISSIONS = {
    Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE
  };

  private static final String[] FLASHCALL_PERMISSIONS = {
    Manifest.permission.INTERNET,
    Manifest.permission.ACCESS_NETWORK_STATE,
  };

  /**
   * Declared but not read anywhere in this class.
   */
  private static final int MIN_CODE_SIZE = 4;
  /**
   * Overwritten in onCreate with the hash of each signature in turn, so it ends up holding the
   * hash of the last one.
   */
  private static String APP_HASH = "";

  ImageView mBack;
  TextView resend;
  Button submit;
  TextView timer;
  private AlertDialog mProcessDialog;
  /**
   * Replaced by a new instance on every startTimer call, so cancel() only stops the most recent
   * countdown.
   */
  CountDownTimer countDownTimer;
  /**
   * Set on each tick and cleared on finish; onVerificationFailed reads it to avoid starting a
   * second overlapping countdown.
   */
  boolean isRunning = false;
  // helper field to check if we need to forward to the next screen automatically after a
  // successful verification
  Boolean mAutoForward = true;
  EditText mPinCodeEditText;
  TextView mTopTitleMessage, mBottomTitleMessage, mBottomTitleMessage2;
  View parentView;
  private Verification mVerification;
  /**
   * Set to true in onCreate and toggled at most once, by the service-error fallback in the
   * listener.
   */
  private boolean mIsSmsVerification;
  private boolean mShouldFallback = true;
  private String mPhoneNumber;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_phone_verification_enter_pin);
    statusBarColor();
    parentView = findViewById(R.id.container);
    try {
      PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
      // Each signature is digested with SHA-1 and Base64-encoded. The result is only logged and
      // stored in APP_HASH.
      for (Signature signature : info.signatures) {
        MessageDigest md = MessageDigest.getInstance("SHA");
        md.update(signature.toByteArray());
        String hashKeyCode = Base64.encodeToString(md.digest(), Base64.DEFAULT);
        Log.d(TAG, "KeyHash: " + hashKeyCode);
        APP_HASH = hashKeyCode;
      }
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }

    submit = findViewById(R.id.button_submit);
    resend = findViewById(R.id.text_resend_code);
    timer = findViewById(R.id.text_view_timer);
    mPinCodeEditText = findViewById(R.id.edit_text_view_code);

    mTopTitleMessage = findViewById(R.id.text_view_title_message);
    mBottomTitleMessage = findViewById(R.id.text_view_bottom_title_message);
    mBottomTitleMessage2 = findViewById(R.id.text_view_bottom_title_message_2);
    mBack = findViewById(R.id.button_back);

    mBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        WarningMessageCancelDialog fragment = WarningMessageCancelDialog.newInstance(WarningMessageCancelDialog.TYPE_CANCEL_ONE_TIME_FLOW);
        fragment.setOnSelectionListener(new WarningMessageCancelDialog.OnSelectionListener() {
          @Override
          public void positive() {
            // Cancels the countdown before leaving and then replaces the application-wide SignUp
            // with a fresh object, discarding everything entered in the flow so far.
            countDownTimer.cancel();
            finish();
            //empty signup object
            BassamApplication.getInstance().setSignUp(new SignUp());
          }

          @Override
          public void negative() {

          }
        });
        fragment.show(getFragmentManager(), "");
      }
    });

    // Built once here and reused by showProgress and hideProgress. It is not cancelable, so only
    // hideProgress can close it.
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,R.style.TransparentDialog);
    View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_progress_loader,null);
    dialogBuilder.setView(dialogView);
    dialogBuilder.setCancelable(false);
    ImageView image = dialogView.findViewById(R.id.image);
    image.setBackgroundResource(R.drawable.loader_animation);
    AnimationDrawable animation = (AnimationDrawable) image.getBackground();
    animation.start();
    mProcessDialog = dialogBuilder.create();


    InputMethodManager imm = (InputMethodManager)getSystemService(
      Service.INPUT_METHOD_SERVICE);
    Intent intent = getIntent();
    // Verification always starts in SMS mode. The type can only change later through the fallback
    // in onInitiationFailed.
    if (intent != null) {
      mPhoneNumber = intent.getStringExtra("phone_no_extra");
      mIsSmsVerification = true;
      requestPermissions();
    } else {
      Log.e(TAG, "The provided intent is null.");
    }

    submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        //hide keyboard
        UtilMethods.hideKeyboard(PhoneVerificationEnterPinActivity.this);

        // The checks are ordered. An already verified number forwards first. An enabled resend
        // means the countdown has run out, so the code is treated as expired. Only after that is
        // an empty pin rejected.
        if (BassamApplication.getInstance().getSignUp().isMobVerified()) {
          mAutoForward = false;
          Intent step1 = new Intent(PhoneVerificationEnterPinActivity.this, SignUpStep1Activity.class);
          startActivity(step1);
          finish();
          overridePendingTransition(R.anim.activity_slide_in_up, R.anim.activity_hold);
        } else if(resend.isEnabled() && !BassamApplication.getInstance().getSignUp().isMobVerified()){
          showNegativeMessage(getString(R.string.code_session_expired_error_message), parentView, 0);
        }
        else if (mPinCodeEditText.getText().toString().isEmpty()) {
          showNegativeMessage(getString(R.string.empty_pin_error_message), parentView, 0);
          return;
        } else {
          onSubmitClicked();
        }
      }
    });

    resend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Resend is clickable only after onFinish enables it. Clicking it clears the field,
        // restarts the 45-second countdown and initiates a fresh verification.
        if (mIsSmsVerification && !mPhoneNumber.isEmpty()) {
          enableInputField(true);
          startTimer();
          requestPermissions();
          mBottomTitleMessage2.setVisibility(View.VISIBLE);
        }

      }
    });

    Font fontContext = new Font(this);
    fontContext.setFontHelveReg(mTopTitleMessage,"");
    fontContext.setFontHelveReg(mBottomTitleMessage,"");
    fontContext.setFontHelveReg(mBottomTitleMessage2,"");
    fontContext.setFontHelveBold(resend,"");
    fontContext.setFontHelveReg(mPinCodeEditText,"");
    fontContext.setFontHelveBold(timer,"");

    startTimer();

  }

  public void startTimer() {
    resend.setEnabled(false);
    // Counts down 45 seconds in one-second ticks, and resend stays disabled until onFinish runs.
    countDownTimer = new CountDownTimer(45000, 1000) {

      public void onTick(long millisUntilFinished) {
        isRunning = true;
        // For example, 42000 ms left gives 42 and "00:42", while 9500 ms gives 9, which is padded
        // to "00:09".
        int seconds = (int) (millisUntilFinished / 1000);
        String sec;
        if (seconds < 10) {
          sec = "00:0" + (seconds);
        } else {
          sec = "00:" + (seconds);
        }
        timer.setText(sec + "");
      }

      public void onFinish() {
        isRunning = false;
        resend.setEnabled(true);
        timer.setText("00:00");
      }
    }.start();
  }

  private void requestPermissions() {
    // Request the necessary permissions
    List<String> missingPermissions;
    String verificationType;
    // Picks the permission set and the wording for the rationale toast from the current
    // verification type.
    if (mIsSmsVerification) {
      missingPermissions = getMissingPermissions(SMS_PERMISSIONS);
      verificationType = "SMS";
    } else {
      missingPermissions = getMissingPermissions(FLASHCALL_PERMISSIONS);
      verificationType = "calls";
    }
    // With nothing missing, verification starts at once. Otherwise it starts from
    // onRequestPermissionsResult after the system dialog returns.
    if (missingPermissions.isEmpty()) {
      createVerification();
    } else {
      if (needPermissionsRationale(missingPermissions)) {
        Toast.makeText(
          this,
          "This application needs permissions to read your "
            + verificationType
            + " to automatically verify your phone, you may disable the permissions once you have "
            + "been verified.",
          Toast.LENGTH_LONG)
          .show();
      }
      // Uses request code 0. The result callback ignores the code.
      ActivityCompat.requestPermissions(this, missingPermissions.toArray(new String[missingPermissions.size()]), 0);
    }
  }

  private void createVerification() {
    // Builds a new config and listener on each call, so every resend or fallback replaces
    // mVerification with a new verification object.
    Config config = SinchVerification.config().applicationKey(APPLICATION_KEY).context(getApplicationContext()).build();
    VerificationListener listener = new MyVerificationListener();
    if (mIsSmsVerification) {
      mVerification = SinchVerification.createSmsVerification(config, mPhoneNumber, listener);
      mVerification.initiate();
    } else {
      mVerification = SinchVerification.createFlashCallVerification(config, mPhoneNumber, listener);
      mVerification.initiate();
    }
  }

  private boolean needPermissionsRationale(List<String> missingPermissions) {
    for (String permission : missingPermissions) {
      // Returns true as soon as any one missing permission needs a rationale.
      if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[],
                                         int[] grantResults) {
    // Starts verification whatever the user chose in the permission dialog, since grantResults is
    // not inspected.
    createVerification();
  }

  private List<String> getMissingPermissions(String[] permissions) {
    // Keeps the input order and returns an empty list when every permission is already granted.
    List<String> missingPermissions = new ArrayList<String>();
    for (String permission : permissions) {
      int result = ContextCompat.checkSelfPermission(getApplicationContext(), permission);
      if (result != PackageManager.PERMISSION_GRANTED) {
        missingPermissions.add(permission);
      }
    }
    return missingPermissions;
  }

  /*
   * The onSubmitClicked method is called when the Verify button is pressed
   */
  public void onSubmitClicked() {
    EditText pinCodeEditText = findViewById(R.id.edit_text_view_code);
    String pinCode = pinCodeEditText.getText().toString();
    // mVerification is null after an InvalidInputException, so in that case submit does nothing
    // and no progress dialog appears.
    if (!pinCode.isEmpty() && mVerification != null) {
      mVerification.verify(pinCode);
      showProgress();
    }
  }

  class MyVerificationListener implements VerificationListener {

    @Override
    public void onInitiated(InitiationResult result) {
      Log.d(TAG, "Initialized!");
    }

    @Override
    public void onInitiationFailed(Exception e) {
      Log.e(TAG, "Verification initialization failed: " + e.getMessage());
      // On a service error, switch once between sms and flashcall verification
      if (e instanceof InvalidInputException) {
        // Incorrect number provided.
        mVerification = null;
        showNegativeMessage(getString(R.string.error_mobile_number_format), parentView, 0);
      } else if (e instanceof ServiceErrorException) {
        // Sinch service error
        if (mShouldFallback) {
          mIsSmsVerification = !mIsSmsVerification;
          if (mIsSmsVerification) {
            Log.i(TAG, "Falling back to sms verification.");
          } else {
            Log.i(TAG, "Falling back to flashcall verification.");
          }
          mShouldFallback = false;
          requestPermissions();
        }
      }
    }

    @Override
    public void onVerified() {
      Log.d(TAG, "Verified!");
      hideProgress();
      countDownTimer.cancel();
      resend.setEnabled(false);
      timer.setText("00:00");
      // Passing false also sets the shared SignUp's mobile-verified flag, which the submit handler
      // checks to forward.
      enableInputField(false);
      showPositiveMessage(getString(R.string.pin_verified_success), parentView, 0);
      // After two seconds the submit click is replayed, which takes the verified branch and opens
      // SignUpStep1Activity unless the user already forwarded manually.
      submit.postDelayed(new Runnable() {
        @Override
        public void run() {
          if (submit != null) {
            if (mAutoForward) {
              try {
                submit.callOnClick();
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }
      }, 2000);
    }

    @Override
    public void onVerificationFailed(Exception e) {
      Log.e(TAG, "Verification failed: " + e.getMessage());
      // A code-interception failure only hides the progress dialog. Any other failure is also
      // reported to the user as a wrong pin.
      if (e instanceof CodeInterceptionException) {
        // Missing permissions
        hideProgress();
      } else {
        hideProgress();
        showNegativeMessage(getString(R.string.wrong_pin_error_message), parentView, 0);
      }
      // Starts a new countdown only if none is running, which disables resend again.
      if (!isRunning) {
        startTimer();
      }
      enableInputField(true);
    }
  }

  private void enableInputField(boolean enable) {
    if (enable) {
      submit.setBackgroundResource(R.drawable.send_btn);
      // Both branches clear the typed code. The disabled branch also records the verification in
      // the application SignUp.
      mPinCodeEditText.setText("");
      mPinCodeEditText.setFocusableInTouchMode(true);
      mPinCodeEditText.setFocusable(true);
      mPinCodeEditText.setEnabled(true);
    } else {
      submit.setBackgroundResource(R.drawable.enter_pin_verified);
      mPinCodeEditText.setText("");
      mPinCodeEditText.setFocusable(false);
      BassamApplication.getInstance().getSignUp().setMobVerified(true);
      mPinCodeEditText.setEnabled(false);
    }
  }

  private void hideProgress() {
    mProcessDialog.dismiss();
  }

  private void showProgress() {
    mProcessDialog.show();
  }

  @Override
  public void finish() {
    super.finish();
    // Every finish from this screen plays the hold and slide-down animation pair.
    overridePendingTransition(R.anim.activity_hold, R.anim.activity_slide_in_down);
  }

  /**
   * Left empty so the hardware back key does nothing. Leaving goes through the back button's
   * confirmation dialog instead.
   */
  @Override
  public void onBackPressed() {
  }
}
