/*
 * Parses strings into numbers and returns the given fallback instead of throwing when the text is
 * null, malformed or out of range; for example, parseShort("40000", 0) gives 0. The two overloads
 * that take a digit count also round half up to that many decimal places.
 */
package com.sohu.focus.houseconsultant.ui.utils;

import java.math.BigDecimal;

public class ParseUtil {

	public static int parseInt(String value, int errorValue) {
		int result = errorValue;
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static long parseLong(String value, long errorValue) {
		long result = errorValue;
		try {
			result = Long.parseLong(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static short parseShort(String value, short errorValue) {
		short result = errorValue;
		try {
			result = Short.parseShort(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static float parseFloat(String value, float errorValue) {
		float result = errorValue;
		try {
			result = Float.parseFloat(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static double parseDouble(String value, double errorValue) {
		double result = errorValue;
		try {
			result = Double.parseDouble(value);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static float parseFloat(String value, int digit, float errorValue) {
		float result = errorValue;
		try {
			float parsed = Float.parseFloat(value);
			//四舍五入保留digit位小数并去除末尾的0
			BigDecimal b = new BigDecimal(Float.toString(parsed));  
			result = b.setScale(digit, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().floatValue(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static double parseDouble(String value, int digit, double errorValue) {
		double result = errorValue;
		try {
			double parsed = Double.parseDouble(value);
			//四舍五入保留digit位小数并去除末尾的0
			BigDecimal b = new BigDecimal(Double.toString(parsed));  
			result = b.setScale(digit, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().doubleValue(); 
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
