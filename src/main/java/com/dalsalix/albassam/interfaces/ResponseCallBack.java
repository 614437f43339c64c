/*
 * Response callback taking the body, a tag and a status string; it may throw JSONException.
 */
package com.dalsalix.albassam.interfaces;

import org.json.JSONException;

public interface ResponseCallBack {
    public void invoke(String res, String tag, String failed) throws JSONException;

}
