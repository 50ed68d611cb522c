/*
 * Formats epoch milliseconds with SimpleDateFormat in the default locale and time zone. dayName
 * compares a time's dd/MM/yyyy string with the strings for today and yesterday. The header,
 * last-seen and call-time methods build on dayName and fall back to the full date. parseTimestamp
 * reads a formatDate string back into milliseconds.
 */
package app.chat.util

import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Times and dates as the screens show them. A message's date header is stored as its day,
 * formatDate (dd/MM/yyyy), so the messages of one day can be found by getCurrentDate; on screen
 * that day reads "Today", "Yesterday" or the date.
 */
object TimeFormatter {

    private const val DAY = "dd/MM/yyyy"

    /**
     * SimpleDateFormat is not thread-safe, so each call builds its own instance and no formatter
     * is shared between threads.
     */
    private fun format(pattern: String, millis: Long): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(millis))

    /** "Today" or "Yesterday" for a time on one of those days, else null. */
    private fun dayName(millis: Long): String? {
        // Subtracting one DAY_OF_YEAR also crosses month and year boundaries.
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        // Comparing day strings makes any time on the same calendar day match, so 00:01 and 23:59
        // today both give Today; a future day gives null.
        return when (formatDate(millis)) {
            getCurrentDate() -> "Today"
            formatDate(yesterday.timeInMillis) -> "Yesterday"
            else -> null
        }
    }

    /** The time of day, e.g. "09:05 PM". */
    fun formatTime(millis: Long): String = format("hh:mm a", millis)

    /** The day a time falls on, as a message's date header is stored: e.g. "15/12/2026". */
    fun formatDate(millis: Long): String = format(DAY, millis)

    /** Today's date header, as formatDate gives it. */
    fun getCurrentDate(): String = formatDate(System.currentTimeMillis())

    /** Callers also ask under these names. */
    fun currentDate(): String = getCurrentDate()

    fun getCurrentDay(): String = getCurrentDate()

    fun formatTimestamp(millis: Long): String = formatDate(millis)

    /** The start of a stored date header's day. */
    fun parseTimestamp(date: String): Long = SimpleDateFormat(DAY, Locale.getDefault()).parse(date)!!.time

    /** Shows a date header: "Today", "Yesterday", or the date, e.g. "12 Mar 2026". */
    fun setTimeText(view: TextView, millis: Long) {
        view.text = dayName(millis) ?: format("dd MMM yyyy", millis)
    }

    /** A user's last-seen line: "last seen today at 09:05 PM", "... yesterday at ...", or the date. */
    fun formatLastSeen(millis: Long): String {
        val day = dayName(millis) ?: return "last seen " + format("dd MMM yyyy", millis)
        // Locale.ROOT keeps the lower-casing the same whatever the device language is.
        return "last seen " + day.lowercase(Locale.ROOT) + " at " + formatTime(millis)
    }

    /** A call log row's time: "Today, 09:05 PM", "Yesterday, 09:05 PM" or "12 Mar 2026, 09:05 PM". */
    fun formatCallTime(millis: Long): String =
        (dayName(millis) ?: format("dd MMM yyyy", millis)) + ", " + formatTime(millis)
}
