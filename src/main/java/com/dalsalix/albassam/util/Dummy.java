/*
 * Declares an empty class with no fields or methods.
 */
package com.dalsalix.albassam.util;

public class Dummy {
}
