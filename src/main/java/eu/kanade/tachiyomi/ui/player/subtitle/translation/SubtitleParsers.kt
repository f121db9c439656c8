/*
 * Converts subtitle timestamps between text and millisecond counts for ASS, SRT and WebVTT. Each
 * parser splits on its format's separators, reads hours, minutes and seconds as longs, pads or
 * cuts the fraction to a fixed width, then sums everything into milliseconds; the formatters
 * reverse this with integer division and modulo.
 */
package eu.kanade.tachiyomi.ui.player.subtitle.translation

internal fun formatAssTime(millis: Long): String {
    val hours = millis / 3600_000
    val minutes = (millis / 60_000) % 60
    val seconds = (millis / 1_000) % 60
    // ASS timestamps carry centiseconds
    val centis = (millis % 1_000) / 10
    // For example, 3_723_456 ms formats as 1:02:03.45, and the last 6 ms are dropped.
    return "%d:%02d:%02d.%02d".format(hours, minutes, seconds, centis)
}

private fun parseAssTime(time: String): Long {
    // Fewer than three fields makes the indexing below throw.
    val parts = time.split(':', '.')
    val hours = parts[0].toLong()
    val minutes = parts[1].toLong()
    val seconds = parts[2].toLong()
    // Missing fraction counts as zero; two digits of centiseconds
    val centis = parts.getOrElse(3) { "0" }.padEnd(2, '0').take(2).toLong()
    // For example, "0:01:02.5" pads to centis 50 and returns 62500.
    return (hours * 3600 + minutes * 60 + seconds) * 1000 + centis * 10
}

private fun parseSrtTime(time: String): Long {
    val parts = time.split(':', ',')
    val hours = parts[0].toLong()
    val minutes = parts[1].toLong()
    val seconds = parts[2].toLong()
    // Unlike ASS, the fraction is required here; ",5" pads to 500 ms.
    val millis = parts[3].padEnd(3, '0').take(3).toLong()
    return (hours * 3600 + minutes * 60 + seconds) * 1000 + millis
}

internal fun parseVttTime(time: String): Long {
    val parts = time.split(':')
    // The hours field is optional in WebVTT timestamps
    val hours: Long
    val minutes: Long
    val secondsPart: String
    // For example, "01:02.500" has two fields and returns 62500.
    if (parts.size == 3) {
        hours = parts[0].toLong()
        minutes = parts[1].toLong()
        secondsPart = parts[2]
    } else {
        minutes = parts[0].toLong()
        secondsPart = parts[1]
        hours = 0L
    }
    val secondsParts = secondsPart.split('.')
    val seconds = secondsParts[0].toLong()
    val millis = secondsParts.getOrElse(1) { "0" }.padEnd(3, '0').take(3).toLong()
    return (hours * 3600 + minutes * 60 + seconds) * 1000 + millis
}

fun formatSrtTime(millis: Long): String {
    val hours = millis / 3600_000
    val minutes = (millis / 60_000) % 60
    val seconds = (millis / 1_000) % 60
    val remainder = millis % 1_000
    // Hours are not wrapped at 24.
    return "%02d:%02d:%02d,%03d".format(hours, minutes, seconds, remainder)
}
