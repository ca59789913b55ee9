package units;

import java.text.DecimalFormat;

/**
 * Size units of 1024 steps.
 */
public enum SizeUnit {
    B(1L), KB(1024L), MB(1024L * 1024), GB(1024L * 1024 * 1024), TB(1024L * 1024 * 1024 * 1024);

    public final long bytes;

    SizeUnit(long bytes) {
        this.bytes = bytes;
    }

    /**
     * Short text in the largest unit that fits, e.g. 1536 gives "1.5 KB".
     */
    public static String format(long bytes) {
        SizeUnit unit = B;
        for (SizeUnit each : values()) {
            if (bytes >= each.bytes) {
                unit = each;
            }
        }
        return new DecimalFormat("#,##0.#").format((double) bytes / unit.bytes) + " " + unit.name();
    }
}
