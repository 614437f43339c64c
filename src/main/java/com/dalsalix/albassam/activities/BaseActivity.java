/*
 * Base activity that registers itself with the MyApp application as the current activity while it
 * is resumed. It shows timed sliding message panels and an in-app notification bar.
 * loadNotificationUI must run after the layout is set and before showNotification or
 * hideNotification, because both use the views it looks up. A shown notification is kept in
 * mBassamNotification until it is hidden. OnGestureInvoke, fed by the bar's touch listener, either
 * hides the bar or opens HomeActivity for the stored notification.
 */
package com.dalsalix.albassam.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsalix.albassam.R;
import com.dalsalix.albassam.interfaces.GestureSwipeCallBackResponse;
import com.dalsalix.albassam.model.BassamNotification;
import com.dalsalix.albassam.util.ApiConfig;
import com.dalsalix.albassam.util.BassamTouchListener;
import com.dalsalix.albassam.util.Font;
import com.dalsalix.albassam.util.MyApp;

public class BaseActivity extends FragmentActivity
		implements GestureSwipeCallBackResponse {
	private int currentApiVersion;
	/**
	 * Set in onCreate; used to publish and withdraw this activity as the application's current
	 * one.
	 */
	protected MyApp mMyApp;
	/**
	 * Only TYPE_BOTTOM_SNACKBAR makes showPositiveMessage or showNegativeMessage display anything;
	 * any other type does nothing.
	 */
	public static final int TYPE_BOTTOM_SNACKBAR = 0;
	public static final int TYPE_TOP_SNACKBAR = 1;

	//===========NOTIFICATION=======================
	private LinearLayout notificationBar;
	private TextView notificationTitle1;
	private TextView notificationTitle2;
	private ImageView notificationLogo;
	/**
	 * Pending auto-hide task, kept so a newer notification or a manual hide can cancel it.
	 */
	Runnable notificationRunnable;
	/**
	 * The notification on the bar, or null once hidden; OnGestureInvoke reads it to decide where a
	 * tap goes.
	 */
	BassamNotification mBassamNotification;

	public BaseActivity() {
		super();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast assumes the application class is MyApp; any other class throws
		// ClassCastException here.
		mMyApp = (MyApp) this.getApplicationContext();
	}

	@SuppressLint("NewApi")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	@Override
	protected void onResume() {
		super.onResume();
		mMyApp.setCurrentActivity(this);
	}

	@Override
	public void onAttachFragment(Fragment fragment) {
		super.onAttachFragment(fragment);
		// Hides the soft keyboard when a fragment attaches; getCurrentFocus() can be null, and the
		// empty catch absorbs the resulting exception. Flag 2 is
		// InputMethodManager.HIDE_NOT_ALWAYS.
		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(
					android.content.Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPause() {
		clearReferences();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		clearReferences();
		super.onDestroy();
	}

	/**
	 * Clears the registration only if this activity still holds it. For example, if A is destroyed
	 * after B has resumed, the current activity is B, so B stays registered.
	 */
	private void clearReferences() {
		Activity currActivity = mMyApp.getCurrentActivity();
		if (this.equals(currActivity))
			mMyApp.setCurrentActivity(null);
	}

	/**
	 * The panel is made visible at once while it slides up. After the slide-up ends it waits
	 * stayDuration milliseconds, then slides down, so it is shown for roughly the animation length
	 * plus stayDuration.
	 */
	public void showAnimation(final View hiddenPanel, final int stayDuration) {
		Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
		slideUp.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				hiddenPanel.postDelayed(new Runnable() {
					@Override
					public void run() {
						
						hideAnimation(hiddenPanel);
					}
				}, stayDuration);
			}
		});
		hiddenPanel.startAnimation(slideUp);
		hiddenPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows only when the panel is GONE, so a message that arrives while another is visible is
	 * dropped. The text view is looked up by R.id.message in the whole activity layout, not inside
	 * showPanel. The message stays for 4000 ms.
	 */
	public void showPositiveMessage(String message, View showPanel , int type){	
		if (type == TYPE_BOTTOM_SNACKBAR) {
			if (showPanel.getVisibility() == View.GONE) {
				showPanel.setBackgroundColor(Color.parseColor("#59BB8A"));
				TextView txtvw = findViewById(R.id.message);
				txtvw.setText(message);
				new Font(this).setFontHelveBold(txtvw, "");
				showAnimation(showPanel , 4000);
			}
		}
	}

	/**
	 * Same flow as showPositiveMessage, with a red background instead of green.
	 */
	public void showNegativeMessage(String message, View showPanel , int type){
		if(type == TYPE_BOTTOM_SNACKBAR ){

			if (showPanel.getVisibility() == View.GONE) {
				showPanel.setBackgroundColor(Color.parseColor("#D0021B"));
				TextView txtvw = findViewById(R.id.message);
				txtvw.setText(message);
				new Font(this).setFontHelveBold(txtvw, "");
				showAnimation(showPanel , 4000);
			}
		}
	}

	/**
	 * Visibility becomes GONE immediately while the slide-down animation plays.
	 */
	public void hideAnimation(final View hiddenPanel) {
		Animation slideDown = AnimationUtils.loadAnimation(this,	R.anim.bottom_down);
		slideDown.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
	
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			
			}
		});
		hiddenPanel.startAnimation(slideDown);
		hiddenPanel.setVisibility(View.GONE);
	}


	@Override
	public void OnGestureInvoke(boolean isCrossBtn) {
		// True when the close control was hit; false means a tap on the notification body.
		if(isCrossBtn){
				Log.d("BassamBase", "true");
			hideNotification();
		}else {
			if(mBassamNotification != null){
				Log.d("BassamBase", mBassamNotification.getSource());
				// Only the announcement, blog, wedding and general sources navigate.
				// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing HomeActivity
				// in the task.
				if(checkNotificationFragment(mBassamNotification)){
					Log.d("BassamBase", "true");
					Intent mIntent = new Intent(getApplicationContext(), HomeActivity.class);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					mIntent.putExtra("is_notification_call", mBassamNotification);
					// HomeActivity reads the extra only while this flag is set.
					ApiConfig.isFromNotification = true;
					startActivity(mIntent);
				}
			}
		}
	}

	public void hideStatusBar() {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/**
	 * Both branches clear FLAG_FULLSCREEN, which undoes hideStatusBar. The status bar is colored
	 * only on API 21 and above, where Window.setStatusBarColor exists.
	 */
	public void statusBarColor() {
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			window.setStatusBarColor(ContextCompat.getColor(this, R.color.black_light));
			window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	/**
	 * The layout must contain these ids; otherwise notificationBar stays null and showing or
	 * hiding a notification throws. This activity is passed as the gesture callback, so swipes and
	 * taps reach OnGestureInvoke. Only the first title gets the bold font.
	 */
	public void loadNotificationUI(){
		notificationBar = findViewById(R.id.notification_bar);
		notificationTitle1 = findViewById(R.id.notification_title_1);
		notificationTitle2 = findViewById(R.id.notification_title_2);
		notificationLogo = findViewById(R.id.notification_title_logo);
		notificationBar.setOnTouchListener(new BassamTouchListener(this, this));
		Font mFont = new Font(this);
		mFont.setFontHelveBold(notificationTitle1, "");
	}
	/**
	 * highlight controls only whether the second title is visible; both texts are set either way.
	 */
	private void setNotificationTitleLogo(String title1 ,String title2 , boolean highlight , int res){
		if(highlight){
			notificationTitle2.setVisibility(View.VISIBLE);
		}else {
			notificationTitle2.setVisibility(View.GONE);
		}
		notificationTitle1.setText(title1);
		notificationTitle2.setText(title2);
		notificationLogo.setImageResource(res);
	}
	private void loadNotification(BassamNotification mBassamNotification){
		checkNotificationTitleLogo(mBassamNotification);

	}
	/**
	 * Sources are matched ignoring case. Every known source passes highlight false, so the second
	 * title is hidden for all of them. An unknown source leaves the previous title and logo on the
	 * bar.
	 */
	private void checkNotificationTitleLogo(BassamNotification mBassamNotification){
		if(mBassamNotification.getSource().equalsIgnoreCase("announcement")){
			setNotificationTitleLogo(mBassamNotification.getResourceTitle(),"" , false , R.drawable.notification_annoucements_icon);
		}else if (mBassamNotification.getSource().equalsIgnoreCase("blog")){
			setNotificationTitleLogo(mBassamNotification.getResourceTitle(), "", false, R.drawable.notification_blog_icon);
		}else if (mBassamNotification.getSource().equalsIgnoreCase("wedding")){
			setNotificationTitleLogo(mBassamNotification.getResourceTitle(), "", false, R.drawable.notification_wedding_icon);
		}else if (mBassamNotification.getSource().equalsIgnoreCase("general")){
			setNotificationTitleLogo(mBassamNotification.getResourceTitle(), "", false, R.drawable.general_new_listing_empty);
		}else if (mBassamNotification.getSource().equalsIgnoreCase("generic")){
			setNotificationTitleLogo(mBassamNotification.getResourceTitle(), "", false, R.drawable.notification_app_icon);
		}
	}


	/**
	 * Posting to the main looper lets this be called from any thread. Each call cancels the
	 * earlier auto-hide and schedules a new one 5000 ms out. For example, a second notification 3
	 * s after the first keeps the bar up until 8 s.
	 */
	public void showNotification(final BassamNotification mBassamNotification) {
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// do things that require the UI thread
				final Animation slideUp = AnimationUtils.loadAnimation(BaseActivity.this, R.anim.slide_up);
				loadNotification(mBassamNotification);
				notificationBar.startAnimation(slideUp);
				notificationBar.setVisibility(View.VISIBLE);
				BaseActivity.this.mBassamNotification = mBassamNotification;
				notificationBar.removeCallbacks(notificationRunnable);
				notificationRunnable = new Runnable() {
					public void run() {
						hideNotification();
					}
				};
				notificationBar.postDelayed(notificationRunnable, 5000);
			}
		});
	}

	/**
	 * Clearing mBassamNotification makes later taps on the bar do nothing until a new notification
	 * arrives.
	 */
	public void hideNotification(){
		notificationBar.removeCallbacks(this.notificationRunnable);
		final Animation slideDown = AnimationUtils.loadAnimation(BaseActivity.this, R.anim.slide_down);
		notificationBar.startAnimation(slideDown);
		notificationBar.setVisibility(View.GONE);
		mBassamNotification = null;
	}
	/**
	 * "generic" returns false but keeps the stored notification. An unrecognized source also
	 * returns false and clears it, so the bar stays visible while taps on it do nothing.
	 */
	private boolean checkNotificationFragment(BassamNotification mBassamNotification){
		if(mBassamNotification.getSource().equalsIgnoreCase("announcement")){
			return true;
		}else if (mBassamNotification.getSource().equalsIgnoreCase("blog")){
			return true;
		}else if (mBassamNotification.getSource().equalsIgnoreCase("wedding")){
			return true;
		}else if (mBassamNotification.getSource().equalsIgnoreCase("general")){
			return true;
		}else if (mBassamNotification.getSource().equalsIgnoreCase("generic")){
			return false;
		}else {
			this.mBassamNotification = null;
		}
		return false;
	}
}
