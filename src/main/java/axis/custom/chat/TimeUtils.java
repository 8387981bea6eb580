/*
 * Formats the current local time, taken from a default-zone Calendar, as zero-padded 24-hour digit
 * strings with no separators.
 */
package axis.custom.chat;

import java.util.Calendar;

public class TimeUtils {
    /**
     * Returns HHmmss, e.g. "093005" for 9:30:05 am.
     */
    public static String getCurrentTime() {
        Calendar calendar = Calendar.getInstance();

        int nHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nMin = calendar.get(Calendar.MINUTE);
        int nSec = calendar.get(Calendar.SECOND);

        String strTime = String.format("%02d", nHour);
        strTime += String.format("%02d", nMin);
        strTime += String.format("%02d", nSec);

        return strTime;
    }

    /**
     * Returns HHmm only, e.g. "1407" for 2:07 pm.
     */
    public static String getCurrentTimeHHMM() {
        Calendar calendar = Calendar.getInstance();

        int nHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nMin = calendar.get(Calendar.MINUTE);
        String strTime = String.format("%02d", nHour);
        strTime += String.format("%02d", nMin);

        return strTime;
    }
}
