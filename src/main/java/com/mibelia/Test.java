/*
 * Declares an empty public class with no fields or methods.
 */
package com.mibelia;

public class Test {}
