/*
 * Declares an empty screen whose behaviour all comes from BaseActivity.
 */
package com.dalsalix.albassam.activities;

public class LineageImageViewActivity extends BaseActivity {
}
