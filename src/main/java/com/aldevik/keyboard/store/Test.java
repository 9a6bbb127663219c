/*
 * Declares an empty public class in the store package, with no fields or methods.
 */
package com.aldevik.keyboard.store;

public class Test {
}
