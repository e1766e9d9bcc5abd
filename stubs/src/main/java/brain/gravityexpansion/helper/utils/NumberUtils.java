/* Replacement for the server library's NumberUtils: numbers and durations as text. */
package brain.gravityexpansion.helper.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public final class NumberUtils {
    /** Units from the largest down: milliseconds in one, short name, long name. */
    private static final long[] UNIT_MILLIS = {86_400_000L, 3_600_000L, 60_000L, 1_000L};
    private static final String[] SHORT_NAMES = {"d", "h", "min", "s"};
    private static final String[] LONG_NAMES = {"days", "hours", "minutes", "seconds"};

    private NumberUtils() {
    }

    public enum FormatTimeType {
        /** Only the largest unit that the duration fills, with one decimal: "4.5 s", "1.5 min". */
        FIRST_DOUBLE
    }

    /**
     * The duration (value in unit) as text in the given form, with short unit names ("s", "min")
     * when shortNames is set, else long ones ("seconds", "minutes"). A negative duration counts as
     * 0; under a second it is shown in seconds ("0.3 s").
     */
    public static String formatTime(TimeUnit unit, long value, boolean shortNames, FormatTimeType type) {
        long millis = Math.max(0L, unit.toMillis(value));
        int i = 0;
        while (i < UNIT_MILLIS.length - 1 && millis < UNIT_MILLIS[i]) {
            i++;
        }
        String amount = String.format(Locale.ROOT, "%.1f", millis / (double) UNIT_MILLIS[i]);
        return amount + " " + (shortNames ? SHORT_NAMES[i] : LONG_NAMES[i]);
    }

    /** The number rounded half up to at most two decimals, without trailing zeros: 19.95, 20, 0.5. */
    public static String formatDoubleRound(double value) {
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return rounded.scale() < 0 ? rounded.setScale(0).toPlainString() : rounded.toPlainString();
    }
}
