package com.dalsalix.albassam.util;

/**
 * Number of images uploaded in the current contact request.
 */
public class Config {
    public static int count = 0;
}
