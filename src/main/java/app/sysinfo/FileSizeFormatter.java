/*
 * Formats byte counts in steps of 1024, up to GB, with one decimal above plain bytes. formatSize
 * and formatSizeParts trim and split format's text.
 */
package app.sysinfo;

import java.util.Locale;

/** Sizes for display: bytes in B, KB, MB or GB. */
public final class FileSizeFormatter {
    private static final String[] UNITS = {"B", "KB", "MB", "GB"};

    private FileSizeFormatter() {
    }

    public static String format(long bytes) {
        double value = bytes;
        int unit = 0;
        // The loop stops at GB, so 3 TB prints as "3072.0GB". A smaller example: 1536 bytes
        // divides once to 1.5 and prints as "1.5KB".
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + UNITS[0] : String.format(Locale.US, "%.1f%s", value, UNITS[unit]);
    }

    /** As format; with shortUnit the unit loses its "B" (K, M, G), bytes excepted. */
    public static String formatSize(long bytes, boolean shortUnit) {
        String text = format(bytes);
        // Checks the character before the last one: in "1.5KB" it is K, so the result is "1.5K",
        // while in "512B" it is a digit, so the B stays.
        return shortUnit && Character.isLetter(text.charAt(text.length() - 2)) ? text.substring(0, text.length() - 1) : text;
    }

    /** The number and the unit of formatSize, apart. */
    public static String[] formatSizeParts(long bytes, boolean shortUnit) {
        String text = formatSize(bytes, shortUnit);
        int unit = text.length();
        // Walks back over the trailing letters, so "1.5K" splits into "1.5" and "K".
        while (unit > 0 && Character.isLetter(text.charAt(unit - 1))) {
            unit--;
        }
        return new String[]{text.substring(0, unit), text.substring(unit)};
    }
}
