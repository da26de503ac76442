/*
 * Static helpers for array copying and resizing through reflection, index-clamped substrings,
 * string replace, join and split, and conversion between int arrays and strings. The class also
 * holds shared state: a header and a Vector log read back by getLog, angle conversion factors, a
 * NumberFormat, and reusable zero-length arrays, all set in the static block. copyRange and
 * substringRange clamp indices the same way, and split cuts its pieces through substringRange.
 * resizeStrings pads new slots with empty strings, while resizeArray leaves the component type's
 * default.
 */
package com.valberen.treasureminerfree;

import java.lang.reflect.Array;
import java.text.NumberFormat;
import java.util.Vector;

class ArrayUtil {
	/**
	 * getLog returns nothing until this is non-empty; it starts as "".
	 */
	static String header;
	/**
	 * getLog casts each element to String.
	 */
	static Vector log;
	static float degreesToRadians;
	static float radiansToDegrees;
	static NumberFormat numberFormat;
	static boolean[] emptyBooleans;
	static int[] emptyInts;
	static float[] emptyFloats;
	static String[] emptyStrings;

	static int lengthOf(Object array) {
		// A null array counts as length 0 instead of throwing.
		return array != null ? Array.getLength(array) : 0;
	}

	static int printLine(String s) {
		System.out.println(s);
		return 0;
	}

	// Negative indices count from the end of the array.
	static Object copyRange(Object array, int startIndex, int endIndex) {
		if (array == null) {
			return null;
		}

		int length = Array.getLength(array);

		if (startIndex < 0) {
			startIndex += length;
			if (startIndex < 0) startIndex = 0;
		} else if (startIndex > length) {
			startIndex = length;
		}

		// A negative end is not floored at 0; the comparison below turns any end before start into
		// a length of 0.
		if (endIndex < 0) {
			endIndex += length;
		} else if (endIndex > length) {
			endIndex = length;
		}

		// With length 5, start -2 becomes 3 and end 5 stays 5, so indices 3 and 4 are copied.
		// Start 4 with end 2 gives an empty array.
		int newLength = (endIndex < startIndex ? startIndex : endIndex) - startIndex;
		// The component type comes from the source, so an int[] yields an int[].
		Object newArray = Array.newInstance(array.getClass().getComponentType(), newLength);
		if (newLength > 0) {
			System.arraycopy(array, startIndex, newArray, 0, newLength);
		}
		return newArray;
	}

	/**
	 * The caller supplies componentType. Slots past the old length keep that type's default, and a
	 * null source gives an array holding only defaults.
	 */
	static Object resizeArray(Object array, int newLength, Class componentType) {
		if (array == null) {
			return Array.newInstance(componentType, newLength);
		}

		int length = Array.getLength(array);
		Object newArray = Array.newInstance(componentType, newLength);
		int copyLength = Math.min(length, newLength);
		if (copyLength > 0) {
			System.arraycopy(array, 0, newArray, 0, copyLength);
		}
		return newArray;
	}

	static String getLog() {
		// An empty header hides the whole log.
		if (header.length() == 0) {
			return "";
		}

		String result = header + "\n";
		// The Vector's last element is printed first, right after the header line.
		for (int i = log.size() - 1; i >= 0; i--) {
			result = result + (String) log.elementAt(i) + "\n";
		}

		return result;
	}

	static String substringFrom(String s, int startIndex) {
		return substringRange(s, startIndex, s.length());
	}

	// Negative indices count from the end of the string.
	static String substringRange(String s, int startIndex, int endIndex) {
		int length = s.length();
		if (startIndex < 0) {
			startIndex += length;
			if (startIndex < 0) startIndex = 0;
		} else if (startIndex > length) {
			startIndex = length;
		}

		if (endIndex < 0) {
			endIndex += length;
		} else if (endIndex > length) {
			endIndex = length;
		}

		// Returns an empty string when the clamped range is empty or reversed, such as an end of
		// -10 on a 5-character string.
		return endIndex > startIndex ? s.substring(startIndex, endIndex) : "";
	}

	public static String replaceAll(String s, String find, String replace) {
		int index = 0;
		while (true) {
			index = s.indexOf(find, index);
			if (index == -1) break;
			s = s.substring(0, index) + replace + s.substring(find.length() + index);
			// The search resumes after the inserted text, so the replacement is not scanned again;
			// replacing "a" with "aa" in "aa" gives "aaaa".
			index += replace.length();
		}

		return s;
	}

	public static String join(String glue, String[] strings) {
		if (strings.length < 2) {
			return strings.length == 1 ? strings[0] : "";
		}

		StringBuilder buffer = new StringBuilder(strings[0]);
		boolean usesGlue = glue.length() > 0;
		for (int i = 1; i < strings.length; i++) {
			if (usesGlue) buffer.append(glue);
			buffer.append(strings[i]);
		}

		return buffer.toString();
	}

	public static String intsToString(int[] ints) {
		int length = ints.length;
		char[] chars = new char[length];
		for (int i = 0; i < length; i++) {
			// Each int is narrowed to its low 16 bits as a char; toIntArray does the reverse.
			chars[i] = (char) ints[i];
		}

		return new String(chars, 0, length);
	}

	public static String[] newBlankStrings(int length) {
		String[] result = new String[length];
		for (int i = 0; i < length; i++) {
			result[i] = "";
		}

		return result;
	}

	public static String[] split(String s, String delimiter) {
		// An empty delimiter splits s into single characters, so an empty s yields a zero-length
		// array.
		if (delimiter.length() == 0) {
			String[] parts = new String[s.length()];
			for (int i = 0; i < s.length(); i++) {
				parts[i] = String.valueOf(s.charAt(i));
			}

			return parts;
		}

		// There is one piece more than there are delimiter matches: "a,,b" on "," gives "a", "",
		// "b", and a trailing delimiter adds a final empty piece.
		int count = 1;
		for (int index = 0; (index = s.indexOf(delimiter, index)) != -1; count++) {
			index += delimiter.length();
		}

		String[] parts = new String[count];
		int start = 0;
		for (int i = 0; i < count; i++) {
			int end = s.indexOf(delimiter, start);
			if (end == -1) end = s.length();
			parts[i] = substringRange(s, start, end);
			start = end + delimiter.length();
		}

		return parts;
	}

	static String[] resizeStrings(String[] strings, int newLength) {
		if (strings == null) {
			return newBlankStrings(newLength);
		}

		int oldLength = strings.length;
		String[] newStrings = new String[newLength];
		int copyLength = Math.min(oldLength, newLength);
		if (copyLength > 0) {
			System.arraycopy(strings, 0, newStrings, 0, copyLength);
		}

		// New slots get "" rather than null.
		while (oldLength < newLength) {
			newStrings[oldLength++] = "";
		}

		return newStrings;
	}

	static int fail(String message) {
		// Always throws, so the int return type is never produced.
		throw new RuntimeException(message);
	}

	static int[] toIntArray(String s) {
		int[] result = new int[s.length()];
		for (int i = 0; i < s.length(); i++) {
			result[i] = s.charAt(i);
		}
		return result;
	}

	static {
		header = "";
		log = new Vector();
		degreesToRadians = (float) (Math.PI / 180.0);
		radiansToDegrees = (float) (180.0 / Math.PI);
		numberFormat = NumberFormat.getInstance();
		emptyBooleans = new boolean[0];
		emptyInts = new int[0];
		emptyFloats = new float[0];
		emptyStrings = new String[0];
	}
}
