/*
 * Collects helpers used across the app: static converters, validators and formatters, plus
 * instance methods that use the Context given to the constructor for the clipboard, email intents,
 * resources and one private SharedPreferences file. That preferences file holds three values: the
 * read-news ids as a slash-joined string, the first-launch flag and the last sync timestamp. The
 * duplicate checks read the application singleton's sorted node list, while the name builders walk
 * parent links up the family tree. Timestamps are written as yyyy-MM-dd HH:mm:ss in UTC. The
 * timestamp request object falls back to a fixed early time until a sync time has been stored.
 */
package com.dalsalix.albassam.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dalsalix.albassam.model.FamilyTreeNode;
import com.dalsalix.albassam.treeStructure.TreeNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class UtilMethods {

    /**
     * Context used by every instance method for system services, resources and preferences; it is
     * held for the object's lifetime.
     */
    Context mContext;
    public UtilMethods(Context context){
        mContext = context;
    }

    /**
     * Hides the soft keyboard for the focused view; with nothing focused, getCurrentFocus returns
     * null, the exception is caught and printed, and nothing else happens.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps true to "Yes" and false to "No", the inverse of boolValueOf; a null Boolean throws when
     * unboxed.
     */
    public static String stringValueOf(Boolean flag) {
        if(flag) {
            return "Yes";
        }else {
            return "No";
        }
    }

    /**
     * Only the exact, case-sensitive "Yes" gives true; "yes" or any other text gives false, and
     * null throws.
     */
    public static Boolean boolValueOf(String flag) {
        if(flag.equals("Yes")) {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Copies the text to the system clipboard as a plain-text clip with an empty label.
     */
    public void shareText(String shareText) {
        ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(ClipData.newPlainText("", shareText));
    }

    /**
     * A SENDTO intent with mailto: data matches only email apps; it is started only if some
     * activity resolves it, otherwise nothing happens and the caller gets no signal.
     */
    public void composeEmail(String strEmail, String subject){
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        String[] email = { strEmail };

        intent.setData( Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);

        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }

    /**
     * Same as the two-argument version, but also fills the message body through EXTRA_TEXT.
     */
    public void composeEmail(String strEmail, String subject, String body){
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        String[] email = { strEmail };

        intent.setData( Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);

        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }

    /**
     * Puts the short device summary first, then a newline and a fixed Arabic instruction line, so
     * the report text is typed below both.
     */
    public String getTechnicalEmailBody(){
        String deviceInfo;
        String instructions;

        deviceInfo = getDeviceInfoF1();
        instructions = "\n" + "الرجاء كتابة معلومات بلاغك تحت هذه الجملة";
        return deviceInfo + instructions;
    }

    /**
     * Joins a hard-coded client version, the Android release, manufacturer, model, Build.SERIAL
     * and the NetworkUtils id with spaces; there are two spaces after the version, because
     * clientInfo already ends in one.
     */
    public String getDeviceInfo(){
        NetworkUtils networkUtils = new NetworkUtils(mContext);
        String androidDeviceId = networkUtils.getUniqueID();

        String manufacturer = Build.MANUFACTURER;
        String serialNumber = Build.SERIAL;
        String model = Build.MODEL;
        String clientInfo = "Version 3.0.2 ";

        String androidOsInfo = "Android "+Build.VERSION.RELEASE;

        return clientInfo +" "+ androidOsInfo +" " + manufacturer + " " + model + " SN:"+serialNumber + " AID:"+ androidDeviceId;
    }

    /**
     * Gives the same text as getDeviceInfo without the serial number and device id; this is the
     * variant getTechnicalEmailBody uses.
     */
    public String getDeviceInfoF1(){
        NetworkUtils networkUtils = new NetworkUtils(mContext);
        String androidDeviceId = networkUtils.getUniqueID();

        String manufacturer = Build.MANUFACTURER;
        String serialNumber = Build.SERIAL;
        String model = Build.MODEL;
        String clientInfo = "Version 3.0.2 ";

        String androidOsInfo = "Android " + Build.VERSION.RELEASE;

        return clientInfo + " " + androidOsInfo + " " + manufacturer + " " + model;
    }

    /**
     * True only for a non-empty string made entirely of ASCII digits; null, empty, signs, decimal
     * points and whitespace give false. Length is not bounded, so a 20-digit string passes.
     */
    public static Boolean isNumeric(String str)
    {
        Boolean isNumber = false;
        if (str == null) {
            return isNumber;
        } else {
            int length = str.length();
            if (length == 0) {
                return isNumber;
            } else {
                char c;
                for (int i = 0; i < length; i++) {
                    c = str.charAt(i);
                    // The first character outside '0'..'9' ends the scan with false.
                    if ((c < '0') || (c > '9'))
                        return isNumber;
                }
                return true;
            }
        }
    }

    /**
     * Places the icon over the second-to-last character of the view's current text, aligned to the
     * baseline: for text of length 6 the span covers index 4 only. Text shorter than two
     * characters gives a negative start and throws.
     */
    public void addIconInText(TextView textView, int iconID) {
        String text = textView.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        builder.setSpan(new ImageSpan(mContext, iconID, ImageSpan.ALIGN_BASELINE), text.length() - 2, text.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Shows the icon as the bottom compound drawable at its intrinsic size, with the given text
     * above it.
     */
    public void setTextIcon(TextView textView, String text, int iconID){
        Drawable basemapDrawable = ContextCompat.getDrawable(mContext, iconID);
        // Bounds are set explicitly from the intrinsic size so the drawable has a non-empty area
        // to draw.
        basemapDrawable.setBounds(0, 0, basemapDrawable.getIntrinsicWidth(), basemapDrawable.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(null, text.length()-1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, basemapDrawable);
        textView.setText(spannableString);
    }

    /**
     * Replaces the last character of text with the icon, aligned to the bottom, so callers end the
     * text with a placeholder character; empty text gives a negative start and throws.
     */
    public void setTextIconEnd(TextView textView, String text, int iconID){
        Drawable basemapDrawable = ContextCompat.getDrawable(mContext, iconID);
        // An ImageSpan built from a Drawable draws at the drawable's own bounds, so they must be
        // set before the span is created.
        basemapDrawable.setBounds(0, 0, basemapDrawable.getIntrinsicWidth(), basemapDrawable.getIntrinsicHeight());
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ImageSpan(basemapDrawable, ImageSpan.ALIGN_BOTTOM), text.length()-1, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * The whole string must match the platform EMAIL_ADDRESS pattern; a partial match inside
     * longer text is rejected.
     */
    public boolean isValidMail(String email){
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Rejects input shorter than 10 characters and input starting with 0 or +, then applies the
     * platform PHONE pattern. For example, "0501234567" fails the prefix rule, while
     * "966501234567" goes on to the pattern.
     */
    public boolean isValidMobile(String phone){
        if(phone.length() < 10){
            return false;
        }
        if(phone.startsWith("0") || phone.startsWith("+")){
            return false;
        }
        return android.util.Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * The whole string must match the platform WEB_URL pattern.
     */
    public boolean isValidUrl(String url){
        return Patterns.WEB_URL.matcher(url).matches();
    }

    /**
     * Returns true when a node whose id differs from personID already has this mobile number,
     * compared ignoring case. A match on the person's own id is skipped, so editing an existing
     * record does not flag itself.
     */
    public Boolean isMobileAlreadyExist(String mobile, String personID){
        Boolean isExist = false;
        ArrayList<TreeNode<FamilyTreeNode>> sortedNodes = BassamApplication.getInstance().getSortedTree();
        for(TreeNode<FamilyTreeNode> node : sortedNodes){
            if(node.data().getMobile().equalsIgnoreCase(mobile)){
                Log.e("Match Case", mobile);
                if(!node.data().getId().equals(personID)){
                    return true;
                }
            }
        }
        return isExist;
    }

    /**
     * Accepts any integer year from 1000 to 3000 inclusive: "1999" gives true and "999" gives
     * false. Non-numeric or null input makes parseInt throw, and that is caught and reported as
     * false.
     */
    public static Boolean isYearValid(String year){
        try {
            int _year = Integer.parseInt(year);
            int currentYear = Integer.parseInt(android.text.format.DateFormat.format("yyyy", new Date()).toString());
            if(_year <= 3000 && _year >= 1000){
                return true;
            }else{
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same rule as isMobileAlreadyExist, applied to the email field: a case-insensitive match
     * counts only when it belongs to a different id.
     */
    public Boolean isEmailAlreadyExist(String email, String personID){
        Boolean isExist = false;
        ArrayList<TreeNode<FamilyTreeNode>> sortedNodes = BassamApplication.getInstance().getSortedTree();
        for(TreeNode<FamilyTreeNode> node : sortedNodes){
            if(node.data().getEmail().equalsIgnoreCase(email)){
                Log.e("Match Case", email);
                if(!node.data().getId().equals(personID)){
                    return true;
                }
            }
        }
        return isExist;
    }

    /**
     * Input longer than 10 characters is read as dd/MM/yyyy HH:mm and reduced to the date, so
     * "05/03/2019 14:30" becomes "05/03/2019". Longer input that fails to parse gives "", and
     * input of 10 characters or fewer is returned unchanged.
     */
    public static String formatPublishDateForDetail(String date){

        if(date.length() > 10){
            SimpleDateFormat readDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            SimpleDateFormat writeDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date m = readDateFormat.parse(date);
                return writeDateFormat.format(m);
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }else {
            return date;
        }
    }

    // True if any code point falls in the Arabic Unicode block.
    public static boolean isProbablyArabic(String s) {
        // Advancing by Character.charCount reads a supplementary character as one code point
        // rather than two surrogate halves.
        for (int i = 0; i < s.length();) {
            int c = s.codePointAt(i);
            if (c >= 0x0600 && c <= 0x06FF)
                return true;
            i += Character.charCount(c);
        }
        return false;
    }

    /**
     * Forces English both as the JVM default locale and in this Context's resources; other
     * contexts keep their own configuration.
     */
    public void setLocaleLanguage(){
        String lang = "en";
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        mContext.getResources().updateConfiguration(config, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Joins ids with "/" and no trailing separator, so [12, 7, 30] gives "12/7/30" and an empty
     * list gives "". An empty first id leaves the result empty, so the next id is added without a
     * leading slash.
     */
    public String toReadString(ArrayList<String> readNewsList){
        String stringValue = "";
        for(String number: readNewsList){
            if(stringValue.isEmpty()){
                stringValue += number;
            }else {
                stringValue += "/"+number;
            }
        }
        return stringValue;
    }

    /**
     * Inverse of toReadString. String.split drops trailing empty strings, so "12/7/" gives [12,
     * 7], while an empty input would give a one-element list holding "".
     */
    public ArrayList<String> fromReadString(String readNews){
        ArrayList<String> listOfNews = new ArrayList<String>();
        String[] stringNumbers = readNews.split("/");
        for(String numberString: stringNumbers){
            listOfNews.add(numberString);
        }
        return listOfNews;
    }

    /**
     * A missing key reads as "", and both null and empty return an empty list, so fromReadString
     * never sees "" from here.
     */
    public ArrayList<String> getAlreadyNewsReadAList(){
        ArrayList<String> readNewsList = new ArrayList<String>();
        SharedPreferences preferences = mContext.getSharedPreferences("application.android.bassam", Context.MODE_PRIVATE);
        String readNews = preferences.getString("applicaion.android.bassam.PREF_NEWS_READ", "");
        if(readNews == null){
            return readNewsList;
        }else if(readNews.isEmpty()){
            return readNewsList;
        }
        readNewsList = fromReadString(readNews);
        return readNewsList;
    }

    /**
     * Reads the stored list and appends the id only if it is absent, which keeps the stored ids
     * duplicate-free. It then writes the slash-joined string back and returns the updated list.
     */
    public ArrayList updateReadNewsList(String newsId){
        ArrayList<String> readNewsList = getAlreadyNewsReadAList();

        if(!readNewsList.contains(newsId)){
            readNewsList.add(newsId);
        }
        SharedPreferences preferences = mContext.getSharedPreferences("application.android.bassam", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        String readNewsString = toReadString(readNewsList);
        Log.d(newsId, readNewsString);
        editor.putString("applicaion.android.bassam.PREF_NEWS_READ", readNewsString).apply();
        editor.commit();

        return readNewsList;
    }

    /**
     * Builds the lineage from up to three ancestors, nearest first and separated by spaces. A root
     * gives "", a child of the root gives only its parent's name, and ancestors beyond the third
     * are ignored.
     */
    public static String getFamilyName(TreeNode<FamilyTreeNode> node) {
        String familyName = "";

        if (node.parent() != null) {
            String parentName = ((FamilyTreeNode) node.parent().data()).getName();
            familyName = parentName;
            if (node.parent().parent() != null) {
                String grandParentName = ((FamilyTreeNode) node.parent().parent().data()).getName();
                familyName = parentName + " " + grandParentName;
                if (node.parent().parent().parent() != null) {
                    String greatGrandParentName = ((FamilyTreeNode) node.parent().parent().parent().data()).getName();
                    familyName = parentName + " " + grandParentName + " " + greatGrandParentName;
                }
            }
        }


        return familyName;
    }

    /**
     * Returns the node's own name, or "" when that name is null.
     */
    public static String getRootFirstName(TreeNode<FamilyTreeNode> node) {
        String firstName = "";
        if (node.data().getName() != null) {
            firstName = node.data().getName();
        }
        return firstName;
    }

    // Missing ancestor levels are filled with the fixed root lineage names.
    public static String getRootNodeFamilyName(TreeNode<FamilyTreeNode> node) {
        // Tracing depth: a root gets four fixed names, depth one gets the parent plus two fixed
        // names, depth two gets parent, grandparent and one fixed name, and deeper nodes get three
        // real ancestors, so the result always holds at least three names.
        String familyName = "";

        if (node.parent() != null) {
            String parentName = ((FamilyTreeNode) node.parent().data()).getName();
            familyName = parentName;
            if (node.parent().parent() != null) {
                String grandParentName = ((FamilyTreeNode) node.parent().parent().data()).getName();
                familyName = parentName + " " + grandParentName;
                if (node.parent().parent().parent() != null) {
                    String greatGrandParentName = ((FamilyTreeNode) node.parent().parent().parent().data()).getName();
                    familyName = parentName + " " + grandParentName + " " + greatGrandParentName;
                } else {
                    familyName = parentName + " " + grandParentName + " عبدالله";
                }
            } else {
                familyName = parentName + " ابراهيم عبدالله";
            }
        } else {
            familyName = "ابراهيم عبدالله احمد محمد";
        }

        return familyName;
    }

    /**
     * Current UTC time as yyyy-MM-dd HH:mm:ss using the default locale;
     * getCurrentTimeInUTCFormatedStr gives the same shape but pins Locale.ENGLISH.
     */
    public static String getCurrentTime(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String currentDate = dateFormat.format(new Date());
        return currentDate;
    }

    /**
     * Defaults to true when the flag was never written, so an app that has never stored it counts
     * as opened for the first time until false is saved.
     */
    public static boolean isAppFirstTimeOpen(Context mContext){
        SharedPreferences preferences = mContext.getSharedPreferences("application.android.bassam", Context.MODE_PRIVATE);
        return preferences.getBoolean("applicaion.android.bassam.PREF_IS_APP_OPEN_FIRST_TIME", true);
    }

    /**
     * Writes the first-launch flag to the same preferences file and key that isAppFirstTimeOpen
     * reads.
     */
    public static void setIsAppFirstTimeOPen(Context mContext, boolean isFirstTime){
        SharedPreferences preferences = mContext.getSharedPreferences("application.android.bassam", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("applicaion.android.bassam.PREF_IS_APP_OPEN_FIRST_TIME", isFirstTime).apply();
        editor.commit();
    }

    /**
     * Wraps the stored sync time as {"timestamp": value}; before any time has been stored, the
     * value is getOldestTime().
     */
    public JSONObject getDeltaApiJsonObject(){
        JSONObject timestampJson = new JSONObject();
        try {
            timestampJson.put("timestamp", getUpdatedDaleelApiCallTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return timestampJson;
    }

    /**
     * Stores the current UTC time as the last sync time, so later getDeltaApiJsonObject calls send
     * it.
     */
    public void updatedDaleelApiCallTime(){
        SharedPreferences preferences = mContext.getSharedPreferences("application.android.bassam", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.putString("applicaion.android.bassam.PREF_UPDATED_DALEEL_API_CALL_TIMESTAMP", getCurrentTimeInUTCFormatedStr()).apply();
        editor.commit();
    }

    /**
     * Falls back to getOldestTime() when no sync time has been stored yet.
     */
    public String getUpdatedDaleelApiCallTime(){
        SharedPreferences preferences = mContext.getSharedPreferences("application.android.bassam", Context.MODE_PRIVATE);
        return preferences.getString("applicaion.android.bassam.PREF_UPDATED_DALEEL_API_CALL_TIMESTAMP", getOldestTime());
    }

    public static String getCurrentTimeInUTCFormatedStr(){
        // Locale.ENGLISH keeps the digits ASCII whatever the device language is, so the stored
        // string stays in a single format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        String currentDate = dateFormat.format(new Date());
        Log.d("currenTimeUtc",currentDate);
        return currentDate;
    }

    /**
     * Fixed fallback timestamp in the same yyyy-MM-dd HH:mm:ss shape as the stored values.
     */
    public static String getOldestTime(){
        return "1970-01-01 10:00:00";
    }
}
