package com.renranor.starofseaapp.utils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 居民身份证号码校验 (GB 11643-1999).
 * An 18-digit number is area code (6) + birth date yyyyMMdd (8) + sequence (3) + check character,
 * the check character being digit 0-9 or X from the weighted sum mod 11. The older 15-digit form is
 * area (6) + birth date yyMMdd (6, all in the 1900s) + sequence (3) with no check character.
 * The area check looks at the province part (first two digits) only.
 */
public class IdcardValidator {

    /**
     * 省、自治区、直辖市代码 (11 北京 ... 65 新疆, 71 台湾, 81 香港, 82 澳门).
     */
    private static final String[] PROVINCE_CODES = {
            "11", "12", "13", "14", "15",
            "21", "22", "23",
            "31", "32", "33", "34", "35", "36", "37",
            "41", "42", "43", "44", "45", "46",
            "50", "51", "52", "53", "54",
            "61", "62", "63", "64", "65",
            "71", "81", "82"};

    /**
     * Weight of digit i is 2^(17-i) mod 11, e.g. 2^17 mod 11 = 7 for the first digit.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the sum mod 11: remainder 0 gives '1' and remainder 2 gives 'X'.
     */
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public IdcardValidator() {
    }

    /**
     * 15 位和 18 位号码都可校验；surrounding spaces are ignored, a lower-case x is accepted.
     */
    public boolean isValidatedAllIdcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        // Only the trimmed length picks the rule; every length other than 15 goes to the 18-digit
        // check, whose pattern rejects it.
        String id = idcard.trim();
        if (id.length() == 15) {
            return isValidate15Idcard(id);
        }
        return isValidate18Idcard(id);
    }

    /**
     * 18 位：area, birth date (1900-01-01 up to today) and check character.
     */
    public boolean isValidate18Idcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        // Upper-casing lets a trailing lower-case x match the check character 'X'.
        String id = idcard.trim().toUpperCase();
        if (!id.matches("\\d{17}[0-9X]")) {
            return false;
        }
        if (!isValidProvince(id.substring(0, 2))) {
            return false;
        }
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        // A year before 1900 is refused even when the date exists.
        if (year < 1900 || !isValidBirthday(year, month, day)) {
            return false;
        }
        return id.charAt(17) == getCheckCode(id.substring(0, 17));
    }

    /**
     * 15 位：digits only, a known area, and a real date in the 1900s.
     */
    public boolean isValidate15Idcard(String idcard) {
        if (idcard == null) {
            return false;
        }
        String id = idcard.trim();
        if (!id.matches("\\d{15}")) {
            return false;
        }
        if (!isValidProvince(id.substring(0, 2))) {
            return false;
        }
        // The two-digit year is always read as 19yy.
        int year = 1900 + Integer.parseInt(id.substring(6, 8));
        int month = Integer.parseInt(id.substring(8, 10));
        int day = Integer.parseInt(id.substring(10, 12));
        return isValidBirthday(year, month, day);
    }

    /**
     * 15 位号码升为 18 位：the year gets "19" in front and the check character is appended, e.g.
     * "110105491231002" becomes "11010519491231002X". An invalid 15-digit number gives null.
     */
    public String convertIdcarBy15bit(String idcard) {
        if (!isValidate15Idcard(idcard)) {
            return null;
        }
        String id = idcard.trim();
        // Inserting "19" gives the 17 digits the check character is computed from.
        String body = id.substring(0, 6) + "19" + id.substring(6);
        return body + getCheckCode(body);
    }

    /**
     * Σ(digit × weight) mod 11 picks the check character.
     */
    private static char getCheckCode(String first17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each character is taken as a digit; both callers pass only strings that matched \d
            // patterns.
            sum += (first17.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }

    private static boolean isValidProvince(String code) {
        for (String province : PROVINCE_CODES) {
            if (province.equals(code)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The date must exist (leap years counted) and must not lie in the future.
     */
    private static boolean isValidBirthday(int year, int month, int day) {
        if (month < 1 || month > 12 || day < 1) {
            return false;
        }
        // Months are zero-based here. Starting on day 1 makes getActualMaximum give that month's
        // length, e.g. 29 for February 2000 and 28 for February 1900.
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, 1);
        if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // The calendar stands at midnight of the birth date, so a birth date of today still counts
        // as valid.
        return !calendar.after(Calendar.getInstance());
    }
}
