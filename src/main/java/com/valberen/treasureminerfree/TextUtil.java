/*
 * Uppercases a string using the default locale's case rules.
 */
package com.valberen.treasureminerfree;

class TextUtil {
	public static String toUpper(String s) {
		return s.toUpperCase();
	}
}
