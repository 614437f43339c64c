/*
 * Sends the app's server calls through Volley and keeps the login session in shared preferences.
 * Each public request method builds an ApiRequest with a method, content type and body, then hands
 * it to send, which picks a queue and may show the loader. Volley later calls deliverResponse or
 * deliverError on that request; both hide the loader, stop any queue made just for it, and report
 * through deliver to the caller's ResponseCallBack. One loader dialog per instance is shared by
 * every request it sends, and the session methods read and write the same preferences file the
 * instance opens at construction.
 */
package com.dalsalix.albassam.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.darsh.multipleimageselect.models.Image;
import com.dalsalix.albassam.R;
import com.dalsalix.albassam.activities.BaseActivity;
import com.dalsalix.albassam.interfaces.ResponseCallBack;
import com.dalsalix.albassam.model.FamilyTreeNode;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * All server calls and the login session. Every reply comes back through
 * ResponseCallBack.invoke(res, tag, status) on the main thread:
 * status "success" with tag = the caller's flag and res = the "Data" part of the reply;
 * status "success" with tag "0" and res = the server's "Message" when the server says no;
 * status "failed" with res "" when the call itself fails (no connection, HTTP error).
 * The session (login JSON, id, keep-me-logged-in) lives in the "application.android.bassam"
 * preferences, like the rest of the app's stored values.
 */
public class NetworkUtils {

    private static final String TAG = "NetworkUtils";
    private static final String PREF_FILE = "application.android.bassam";
    /**
     * login() writes these three keys together and logout() removes all three; isLoggedIn looks
     * only at the id key.
     */
    private static final String PREF_LOGIN_INFO = "applicaion.android.bassam.PREF_LOGIN_INFO";
    private static final String PREF_LOGGED_IN_ID = "applicaion.android.bassam.PREF_LOGGED_IN_ID";
    private static final String PREF_KEEP_ME_LOGGED_IN = "applicaion.android.bassam.PREF_KEEP_ME_LOGGED_IN";

    /**
     * Used to make one-off queues, inflate the loader, open preferences, read ANDROID_ID and start
     * activities; the loader appears only when this is an Activity.
     */
    private Context mContext;
    // False where the context cannot show anything (a service): no loader, no snackbar.
    private boolean mCanShowUi;
    private SharedPreferences mPrefs;
    /**
     * Built lazily by showLoader and then reused, so every request of this instance shows and
     * hides the same dialog, and any request that finishes dismisses it.
     */
    private AlertDialog mLoader;

    /**
     * Defaults to a context that may show the loader and snackbars.
     */
    public NetworkUtils(Context context) {
        this(context, true);
    }

    public NetworkUtils(Context context, boolean canShowUi) {
        mContext = context;
        mCanShowUi = canShowUi;
        mPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }

    //==================== requests ====================

    public void get(String url, ResponseCallBack callBack, Map<String, String> params, boolean showLoader, String flag, RequestQueue queue, View snackbarView) {
        // A caller's queue is used as is and never stopped here; with a null queue, send makes a
        // one-off queue that the request stops once it is answered.
        send(new ApiRequest(Request.Method.GET, url, null, null, callBack, flag, snackbarView), showLoader, queue);
    }

    public void postForm(String url, ResponseCallBack callBack, Map<String, String> params, boolean showLoader, String flag, View snackbarView) {
        // Null params give an empty form body.
        send(new ApiRequest(Request.Method.POST, url, "application/x-www-form-urlencoded; charset=UTF-8", encodeForm(params), callBack, flag, snackbarView), showLoader, null);
    }

    public void postJSON(String url, ResponseCallBack callBack, JSONObject body, boolean showLoader, String flag, View snackbarView) {
        // body must not be null, since its text is taken before the request is built.
        send(new ApiRequest(Request.Method.POST, url, "application/json; charset=utf-8", utf8(body.toString()), callBack, flag, snackbarView), showLoader, null);
    }

    public void postFirebaseToken(String url, ResponseCallBack callBack, Map params, boolean showLoader, String flag, View snackbarView) {
        // The map is sent as form fields, so it must hold only String keys and values, or
        // encodeForm fails with a ClassCastException.
        postForm(url, callBack, (Map<String, String>) params, showLoader, flag, snackbarView);
    }

    /**
     * Sends the bitmap as a JPEG file part "profile_picture" with the member id.
     */
    public void uploadImage(Bitmap bitmap, ResponseCallBack callBack, String url, String memberId, String flag, Context context, boolean showLoader) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 100 keeps the full JPEG, and the whole image is held in memory before sending.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        Map<String, String> fields = new HashMap<>();
        fields.put("family_member_id", memberId);
        // For member id "42" the file part is named "user-42.jpeg".
        Multipart multipart = new Multipart(fields, ApiConfig.PROFILE_IMAGE, "user-" + memberId + ".jpeg", jpeg.toByteArray());
        send(new ApiRequest(Request.Method.POST, url, multipart.contentType, multipart.body, callBack, flag, null), showLoader, null);
    }

    /**
     * Sends the compressed file of the picked image as part "image" with the member id and the
     * image id, which the server hands back as request_id.
     */
    public void uploadAlbumImages(Image image, ResponseCallBack callBack, String url, String memberId, String flag, Context context, boolean showLoader) {
        byte[] data;
        try {
            data = readFile(new File(image.compressPath));
        } catch (IOException e) {
            Log.e(TAG, "uploadAlbumImages: " + e);
            deliver(callBack, "", flag, ApiConfig.FAILED);
            return;
        }
        Map<String, String> fields = new HashMap<>();
        fields.put("family_member_id", memberId);
        fields.put("request_id", String.valueOf(image.id));
        // The file keeps its own name, while Multipart always labels the part image/jpeg.
        Multipart multipart = new Multipart(fields, ApiConfig.IMAGE, new File(image.compressPath).getName(), data);
        send(new ApiRequest(Request.Method.POST, url, multipart.contentType, multipart.body, callBack, flag, null), showLoader, null);
    }

    /**
     * Asks whether a module ("worthy", "nasab", "news") changed after lastUpdateTime. The reply
     * {"updated":"Yes"|"No"} comes back under the flag services_check_status_flag.
     */
    public void checkServiceStatus(String module, String lastUpdateTime, ResponseCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        params.put(ApiConfig.MODULE, module);
        params.put(ApiConfig.TIMESTAMP, lastUpdateTime);
        // With no snackbar view, a failure reaches only the callback.
        postForm(ApiConfig.POST_SERVICES_CHECK_STATUS_URL, callBack, params, true, ApiConfig.POST_SERVICES_CHECK_STATUS_FLAG, null);
    }

    private void send(ApiRequest request, boolean showLoader, RequestQueue queue) {
        if (queue == null) {
            // A queue of its own, stopped again once this request is answered.
            queue = Volley.newRequestQueue(mContext);
            // Setting ownQueue lets finished() stop this queue; a caller's queue is left running.
            request.ownQueue = queue;
        }
        // With caching off, every call reaches the server, even though parseNetworkResponse still
        // passes cache headers.
        request.setShouldCache(false);
        if (showLoader) {
            // The loader is shown before the request is queued, so it is already up when Volley
            // answers.
            showLoader();
        }
        queue.add(request);
    }

    /**
     * Carries the raw body and the reply routing. A null error listener goes to super because
     * deliverError is overridden.
     */
    private class ApiRequest extends Request<String> {
        private final String mContentType;
        private final byte[] mBody;
        private final ResponseCallBack mCallBack;
        private final String mFlag;
        private final View mSnackbarView;
        RequestQueue ownQueue;

        ApiRequest(int method, String url, String contentType, byte[] body, final ResponseCallBack callBack, final String flag, final View snackbarView) {
            super(method, url, null);
            mContentType = contentType;
            mBody = body;
            mCallBack = callBack;
            mFlag = flag;
            mSnackbarView = snackbarView;
        }

        @Override
        public String getBodyContentType() {
            // A null content type, as for GET, falls back to Volley's default.
            return mContentType != null ? mContentType : super.getBodyContentType();
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            return mBody;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // The reply is read as UTF-8 whatever charset the server names.
                return Response.success(new String(response.data, "UTF-8"), HttpHeaderParser.parseCacheHeaders(response));
            } catch (UnsupportedEncodingException e) {
                return Response.error(new VolleyError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            // This runs first, so the loader hides and any one-off queue stops even when the reply
            // cannot be parsed.
            finished();
            JSONObject reply;
            try {
                // A reply that is not a JSON object, such as an HTML error page, takes the failure
                // path with its snackbar.
                reply = new JSONObject(response);
            } catch (JSONException e) {
                Log.e(TAG, getUrl() + " unreadable reply: " + e);
                failed();
                return;
            }
            // optInt gives 0 for a missing or non-numeric status field, so such replies take the
            // refusal branch with tag "0".
            if (reply.optInt(ApiConfig.API_STATUS) == 0) {
                deliver(mCallBack, reply.optString(ApiConfig.API_MSG), "0", ApiConfig.SUCCESS);
            } else {
                // Without a data field the message is passed on instead; a JSON null data field
                // arrives as the string "null", and an object or array arrives as its JSON text.
                Object data = reply.opt(ApiConfig.DATA_KEY);
                deliver(mCallBack, data != null ? data.toString() : reply.optString(ApiConfig.API_MSG), mFlag, ApiConfig.SUCCESS);
            }
        }

        @Override
        public void deliverError(VolleyError error) {
            // Volley calls this for timeouts, no connection and non-2xx HTTP statuses.
            Log.e(TAG, getUrl() + " failed: " + error);
            finished();
            failed();
        }

        /**
         * The snackbar appears only when a view was given, this instance may show UI, and the view
         * belongs to a BaseActivity; the callback gets FAILED in every case.
         */
        private void failed() {
            if (mSnackbarView != null && mCanShowUi) {
                Context context = mSnackbarView.getContext();
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).showNegativeMessage(context.getString(R.string.technical_request_fail_message), mSnackbarView, BaseActivity.TYPE_BOTTOM_SNACKBAR);
                }
            }
            deliver(mCallBack, "", mFlag, ApiConfig.FAILED);
        }

        private void finished() {
            hideLoader();
            if (ownQueue != null) {
                // Stopping after the reply frees the dispatcher threads of a queue that served a
                // single request.
                ownQueue.stop();
            }
        }
    }

    /**
     * A JSONException thrown by the callback is logged and swallowed; any other exception
     * propagates to Volley's delivery.
     */
    private void deliver(ResponseCallBack callBack, String res, String tag, String status) {
        try {
            callBack.invoke(res, tag, status);
        } catch (JSONException e) {
            Log.e(TAG, "invoke " + tag + ": " + e);
        }
    }

    private void showLoader() {
        // Non-Activity contexts and finishing activities get no loader, and the request still goes
        // out.
        if (!mCanShowUi || !(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mLoader == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_progress_loader, null);
            ImageView image = view.findViewById(R.id.image);
            image.setBackgroundResource(R.drawable.loader_animation);
            if (image.getBackground() instanceof AnimationDrawable) {
                ((AnimationDrawable) image.getBackground()).start();
            }
            // Not cancelable, so the back key cannot dismiss it; only hideLoader does.
            mLoader = new AlertDialog.Builder(mContext, R.style.TransparentDialog).setView(view).setCancelable(false).create();
        }
        mLoader.show();
    }

    private void hideLoader() {
        // mLoader is only ever built when mContext is an Activity, so once mLoader is non-null the
        // cast holds.
        if (mLoader != null && mLoader.isShowing() && !((Activity) mContext).isFinishing()) {
            mLoader.dismiss();
        }
    }

    /**
     * Encodes the pairs in map iteration order; for example, module "news" and timestamp "2 pm"
     * become module=news&timestamp=2+pm, since URLEncoder writes a space as '+'. Null values
     * become empty.
     */
    private static byte[] encodeForm(Map<String, String> params) {
        StringBuilder form = new StringBuilder();
        try {
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(java.net.URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(java.net.URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported on Java, so this does not happen in practice.
            throw new RuntimeException(e);
        }
        return utf8(form.toString());
    }

    private static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads the whole file into memory, and the finally block closes the stream whether or not
     * reading fails.
     */
    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the file, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * multipart/form-data body: the text fields, then one JPEG file part.
     */
    private static class Multipart {
        final String contentType;
        final byte[] body;

        Multipart(Map<String, String> fields, String fileField, String fileName, byte[] jpeg) {
            // A random boundary makes it unlikely that the marker appears inside the JPEG bytes.
            String boundary = "----bassam" + UUID.randomUUID().toString().replace("-", "");
            contentType = "multipart/form-data; boundary=" + boundary;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                for (Map.Entry<String, String> field : fields.entrySet()) {
                    // Each text field becomes its own part; a null value is sent empty.
                    out.write(utf8("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n"
                            + (field.getValue() == null ? "" : field.getValue()) + "\r\n"));
                }
                out.write(utf8("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName
                        + "\"\r\nContent-Type: image/jpeg\r\n\r\n"));
                out.write(jpeg);
                // The closing boundary ends with "--" to mark the last part.
                out.write(utf8("\r\n--" + boundary + "--\r\n"));
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            body = out.toByteArray();
        }
    }

    //==================== session ====================

    /**
     * Stores the member JSON of a login (or a profile refresh) as the session.
     */
    public void login(String loginJson, String id, String keepMeLoggedIn) {
        // apply() writes in the background and overwrites any earlier session.
        mPrefs.edit().putString(PREF_LOGIN_INFO, loginJson).putString(PREF_LOGGED_IN_ID, id)
                .putString(PREF_KEEP_ME_LOGGED_IN, keepMeLoggedIn).apply();
    }

    public void logout() {
        // Only the session keys go; values stored through setSharedPref stay.
        mPrefs.edit().remove(PREF_LOGIN_INFO).remove(PREF_LOGGED_IN_ID).remove(PREF_KEEP_ME_LOGGED_IN).apply();
    }

    public boolean isLoggedIn() {
        // An empty stored id counts as logged out.
        return !getLoggedInId().isEmpty();
    }

    public String getLoggedInId() {
        return mPrefs.getString(PREF_LOGGED_IN_ID, "");
    }

    /**
     * The member read back from the stored login JSON; null when nobody is logged in.
     */
    public FamilyTreeNode getMyNode() {
        String loginJson = mPrefs.getString(PREF_LOGIN_INFO, "");
        if (loginJson.isEmpty()) {
            return null;
        }
        // Parsed without getLoginInfo, which would also put back the notification settings of
        // the login over those the backend accepted since.
        FamilyTreeNode myNode = new FamilyTreeNode();
        // The Parser fills myNode's fields from the stored JSON.
        new Parser().parseFamilyTreeNode(myNode, loginJson);
        return myNode;
    }

    public String getKeepMeLoggedIn() {
        // Returns "No" until a value has been stored.
        return mPrefs.getString(PREF_KEEP_ME_LOGGED_IN, "No");
    }

    public void setKeepMeLoggedIn(String keepMeLoggedIn) {
        mPrefs.edit().putString(PREF_KEEP_ME_LOGGED_IN, keepMeLoggedIn).apply();
    }

    /**
     * Reads the same file as the session, so keys here share its namespace; a missing key gives
     * "".
     */
    public String getSharedPref(String key) {
        return mPrefs.getString(key, "");
    }

    public void setSharedPref(String key, String value) {
        mPrefs.edit().putString(key, value).apply();
    }

    public String getUniqueID() {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is returned as "".
        return androidId == null ? "" : androidId;
    }

    public void openWebPage(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // When no app can open the URL, nothing happens and no error is shown.
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        }
    }
}
