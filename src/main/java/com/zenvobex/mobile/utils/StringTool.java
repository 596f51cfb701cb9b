/*
 * Null and whitespace-only strings both count as empty.
 */
package com.zenvobex.mobile.utils;

public class StringTool {
    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
