/*
 * Turns epoch-millisecond times into text: a relative age for the last 30 days, otherwise a date.
 */
package sh.lilith.lilithchat.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeAgoUtil {
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** How long ago the epoch-millisecond time was, e.g. "5 minutes ago"; a date after 30 days. */
    public static String format(long timestamp) {
        // A time in the future gives a negative value and falls into "just now".
        long ago = System.currentTimeMillis() - timestamp;
        if (ago < MINUTE) {
            return "just now";
        } else if (ago < HOUR) {
            // Integer division rounds down. 90 minutes is 5,400,000 ms, which is under HOUR here
            // but gives "1 hours ago" in the next branch.
            return ago / MINUTE + " minutes ago";
        } else if (ago < DAY) {
            return ago / HOUR + " hours ago";
        } else if (ago < 30 * DAY) {
            return ago / DAY + " days ago";
        }
        // The date is formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timestamp));
    }

    /** The epoch-millisecond time as "yyyy-MM-dd HH:mm:ss.SSS". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date(millis));
    }
}
