package com.novell.sql;

/**
 * Decimal strings in normal form: an optional '-', the integer digits without leading zeros
 * (at least one digit), and, when scale is above 0, a '.' and exactly scale fraction digits.
 */
class BCD {
    /**
     * Fraction digits beyond scale are cut off, not rounded. For example, " -0012.345" with scale
     * 2 gives "-12.34", and "+7" with scale 2 gives "7.00". The result is always 0.
     */
    static int BCDNormalize(String number, StringRef result, int precision, int scale) {
        boolean negative = false;
        String digits = number.trim();

        if (digits.startsWith("-")) {
            negative = true;
            digits = digits.substring(1);
        } else if (digits.startsWith("+")) {
            digits = digits.substring(1);
        }

        String whole = digits;
        String fraction = "";
        int point = digits.indexOf('.');
        if (point != -1) {
            whole = digits.substring(0, point);
            fraction = digits.substring(point + 1);
        }

        int start = 0;
        // The loop stops before the last character, so "000" keeps a single "0".
        while (start < whole.length() - 1 && whole.charAt(start) == '0')
            start++;
        whole = whole.substring(start);
        if (whole.length() == 0)
            whole = "0";

        if (scale < 0)
            scale = 0;
        StringBuffer buf = new StringBuffer(fraction);
        while (buf.length() < scale)
            buf.append('0');
        buf.setLength(scale);

        StringBuffer out = new StringBuffer();
        if (negative)
            out.append('-');
        out.append(whole);
        if (scale > 0)
            out.append('.').append(buf);
        result.value = out.toString();
        return 0;
    }
}
