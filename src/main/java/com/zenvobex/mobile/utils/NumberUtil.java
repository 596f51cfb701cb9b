/*
 * Trims before parsing; null, blank and malformed text all end in the catch and give 0, so a
 * result of 0 also covers bad input.
 */
package com.zenvobex.mobile.utils;

/**
 * Parses numbers; what is no number gives 0.
 */
public class NumberUtil {
    public static int parseInteger(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static double parseDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
