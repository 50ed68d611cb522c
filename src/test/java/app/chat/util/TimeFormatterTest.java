/*
 * Checks TimeFormatter's day-relative wording for chat date headers, last-seen text and call-log
 * times. The default locale is forced to US English so month names and AM/PM markers stay stable.
 * daysAgo builds timestamps from the current clock, so the "today" and "yesterday" cases hold on
 * whatever day the test runs.
 */
package app.chat.util;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Times as the chat, call log and last-seen screens show them. */
@RunWith(RobolectricTestRunner.class)
public class TimeFormatterTest {

    private final TimeFormatter formatter = TimeFormatter.INSTANCE;

    @Before
    public void english() {
        // This runs before each test, because the formatter's output follows the default locale.
        Locale.setDefault(Locale.US);
    }

    /**
     * Only the day, hour and minute are fixed; seconds and milliseconds keep their current values.
     * For example, daysAgo(1, 7, 30) is 07:30 yesterday in local time.
     */
    private static long daysAgo(int days, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, -days);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    @Test
    public void aDateHeaderReadsTodayYesterdayOrTheDate() {
        TextView view = new TextView(ApplicationProvider.getApplicationContext());
        // Headers are stored as the message's day and read back from it.
        formatter.setTimeText(view, formatter.parseTimestamp(formatter.formatDate(daysAgo(0, 23, 59))));
        assertEquals("Today", view.getText().toString());
        // 00:01 yesterday tests the earliest edge of the previous day.
        formatter.setTimeText(view, formatter.parseTimestamp(formatter.formatDate(daysAgo(1, 0, 1))));
        assertEquals("Yesterday", view.getText().toString());

        // An older day is shown as the day, the short month name and the year.
        Calendar march = Calendar.getInstance();
        march.set(2024, Calendar.MARCH, 12, 8, 30);
        formatter.setTimeText(view, formatter.parseTimestamp(formatter.formatDate(march.getTimeInMillis())));
        assertEquals("12 Mar 2024", view.getText().toString());
    }

    @Test
    public void todaysMessagesShareTheCurrentDateHeader() {
        // The first and last minutes of today both format to getCurrentDate, and yesterday's last
        // minute does not, so the header key changes exactly at midnight.
        assertEquals(formatter.getCurrentDate(), formatter.formatDate(daysAgo(0, 0, 0)));
        assertEquals(formatter.getCurrentDate(), formatter.formatDate(daysAgo(0, 23, 59)));
        assertEquals(false, formatter.getCurrentDate().equals(formatter.formatDate(daysAgo(1, 23, 59))));
    }

    @Test
    public void lastSeenAndCallTimesNameTheDay() {
        // Times use a 12-hour clock with two-digit hours and AM/PM, so 21:05 becomes 09:05 PM.
        assertEquals("last seen today at 09:05 PM", formatter.formatLastSeen(daysAgo(0, 21, 5)));
        assertEquals("last seen yesterday at 07:30 AM", formatter.formatLastSeen(daysAgo(1, 7, 30)));
        assertEquals("Today, 09:05 PM", formatter.formatCallTime(daysAgo(0, 21, 5)));
        assertEquals("Yesterday, 07:30 AM", formatter.formatCallTime(daysAgo(1, 7, 30)));

        Calendar march = Calendar.getInstance();
        march.set(2024, Calendar.MARCH, 12, 8, 30);
        // Past yesterday, the last-seen text drops the time, while the call time keeps it after
        // the date.
        assertEquals("last seen 12 Mar 2024", formatter.formatLastSeen(march.getTimeInMillis()));
        assertEquals("12 Mar 2024, 08:30 AM", formatter.formatCallTime(march.getTimeInMillis()));
    }
}
