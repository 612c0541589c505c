package com.renvenix.x431pro.utils;

import android.util.Patterns;

import java.util.regex.Pattern;

/**
 * String checks shared by the screens: empty tests, input formats and version comparison.
 */
public final class StringUtils {

    /** 6 to 20 visible ASCII characters, no spaces. */
    private static final Pattern PASSWORD = Pattern.compile("[\\x21-\\x7e]{6,20}");
    /** An optional "+" and 6 to 15 digits. */
    private static final Pattern PHONE = Pattern.compile("\\+?[0-9]{6,15}");
    private static final Pattern DIGITS = Pattern.compile("[0-9]+");

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

    public static boolean isValidEmail(String email) {
        return !isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean isValidPhone(String phone) {
        return !isEmpty(phone) && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isValidPassword(String password) {
        return !isEmpty(password) && PASSWORD.matcher(password).matches();
    }

    /** A device serial number is made of digits only; callers check its length. */
    public static boolean isValidSerialFormat(String serialNo) {
        return !isEmpty(serialNo) && DIGITS.matcher(serialNo).matches();
    }

    /**
     * True when newVersion is higher than currentVersion. Both may carry a letter prefix
     * ("V10.20"); the dotted numbers are compared part by part. An empty current version counts
     * as older than any given new version.
     */
    public static boolean isNewerVersion(String newVersion, String currentVersion) {
        int[] newer = versionParts(newVersion);
        if (newer.length == 0) {
            return false;
        }
        int[] current = versionParts(currentVersion);
        for (int i = 0; i < Math.max(newer.length, current.length); i++) {
            int a = i < newer.length ? newer[i] : 0;
            int b = i < current.length ? current[i] : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int[] versionParts(String version) {
        String digits = nullToEmpty(version).replaceAll("^[^0-9]+", "").trim();
        if (digits.length() == 0) {
            return new int[0];
        }
        String[] parts = digits.split("[^0-9]+");
        int[] numbers = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                numbers[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                numbers[i] = 0;
            }
        }
        return numbers;
    }
}
