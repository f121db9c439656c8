package eu.kanade.tachiyomi.util.lang

import java.text.DateFormat
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Date

/** This date-time in the user's [dateFormat], followed by the time of day in the default short form. */
fun LocalDateTime.toDateTimestampString(dateFormat: DateFormat): String {
    val date = Date.from(atZone(ZoneId.systemDefault()).toInstant())
    return "${dateFormat.format(date)} ${DateFormat.getTimeInstance(DateFormat.SHORT).format(date)}"
}
