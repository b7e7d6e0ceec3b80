package net.pelmetra.captainnathan.utils;

public class StringUtils {

    /**
     * Takes price of product in micros, and converts it to price with currency.
     *
     * @param amountMicros price in micros
     * @return formatted price e.g. 1.46 EUR
     */
    public static String formatPrice(long amountMicros, String currencyCode) {
        // The currency code becomes part of the format pattern, so a % in it is read as a
        // specifier. The decimal separator follows the default locale. Example: 1460000 micros and
        // "eur" give "1.46 EUR".
        return String.format("%.2f " + currencyCode, amountMicros / 1_000_000d).toUpperCase();
    }

    /**
     * Creates int array from String that contains int values separated by some characters.
     *
     * For example "1_2_3_4_5" is split by "_" delimiter and creates [1, 2, 3, 4, 5].
     *
     * @param str String to split and convert to int array.
     * @param delimiter contains all characters that divide values inside String
     * @return int values created from String
     */
    public static int[] createIntArrayFromString(String str, String delimiter) {
        // The delimiter is a regular expression, so "." or "|" must be escaped. An empty string
        // yields one empty element and parseInt throws NumberFormatException.
        String[] parts = str.split(delimiter);
        int[] values = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            values[i] = Integer.parseInt(parts[i]);
        }
        return values;
    }

    /**
     * @return true if string has only true or false value independently of letter case.
     */
    public static boolean isStringBoolean(String s) {
        return "true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s);
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
