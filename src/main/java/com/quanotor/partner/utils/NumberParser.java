/*
 * Parses strings into each primitive number type. A null or invalid string returns the caller's
 * default, or zero in the one-argument forms, instead of throwing.
 */
package com.quanotor.partner.utils;

public class NumberParser {

	public static int parseInt(String str) {
		return parseInt(str, 0);
	}

	/**
	 * "12" gives 12. " 12", "1.5" and "3000000000", which overflows int, all give the default.
	 */
	public static int parseInt(String str, int defaultValue) {
		if (str != null) {
			try {
				return Integer.parseInt(str);
			} catch (NumberFormatException e) {
				// keep the default value
			}
		}
		return defaultValue;
	}

	public static long parseLong(String str) {
		return parseLong(str, 0);
	}

	public static long parseLong(String str, long defaultValue) {
		if (str != null) {
			try {
				return Long.parseLong(str);
			} catch (NumberFormatException e) {
				// keep the default value
			}
		}
		return defaultValue;
	}

	public static float parseFloat(String str) {
		return parseFloat(str, 0f);
	}

	/**
	 * Float.parseFloat trims whitespace and accepts "1e3", "2f", "NaN" and "Infinity", so " 2.5 "
	 * gives 2.5.
	 */
	public static float parseFloat(String str, float defaultValue) {
		if (str != null) {
			try {
				return Float.parseFloat(str);
			} catch (NumberFormatException e) {
				// keep the default value
			}
		}
		return defaultValue;
	}

	public static double parseDouble(String str) {
		return parseDouble(str, 0.0);
	}

	public static double parseDouble(String str, double defaultValue) {
		if (str != null) {
			try {
				return Double.parseDouble(str);
			} catch (NumberFormatException e) {
				// keep the default value
			}
		}
		return defaultValue;
	}

	public static byte parseByte(String str) {
		return parseByte(str, (byte) 0);
	}

	/**
	 * Values outside -128..127 count as invalid, so "200" gives the default.
	 */
	public static byte parseByte(String str, byte defaultValue) {
		if (str != null) {
			try {
				return Byte.parseByte(str);
			} catch (NumberFormatException e) {
				// keep the default value
			}
		}
		return defaultValue;
	}

	public static short parseShort(String str) {
		return parseShort(str, (short) 0);
	}

	/**
	 * Values outside -32768..32767 count as invalid, so "40000" gives the default.
	 */
	public static short parseShort(String str, short defaultValue) {
		if (str != null) {
			try {
				return Short.parseShort(str);
			} catch (NumberFormatException e) {
				// keep the default value
			}
		}
		return defaultValue;
	}

}
