/*
 * Declares an empty public class with no fields or methods.
 */
package com.aldevik.keyboard;

public class AdUtils {

}
