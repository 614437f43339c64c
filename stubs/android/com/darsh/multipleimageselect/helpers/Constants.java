// A small working replacement for com.darsh.multipleimageselect.helpers.Constants (MultipleImageSelect
// library), not the library: the picker's default limit and the extra names the app uses.
package com.darsh.multipleimageselect.helpers;

public class Constants {
    /** Most images the picker lets the user tick when the "limit" extra is missing (the app changes it). */
    public static int DEFAULT_LIMIT = 10;

    public static final String INTENT_EXTRA_LIMIT = "limit";
    public static final String INTENT_EXTRA_IMAGES = "images";
}
