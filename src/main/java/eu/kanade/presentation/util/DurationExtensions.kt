package eu.kanade.presentation.util

import android.content.Context
import kotlin.time.Duration

/** A reading or watching time as "1d 2h 3m"; [fallback] when it is zero or less. */
fun Duration.toDurationString(context: Context, fallback: String): String {
    if (!isPositive()) return fallback
    return toComponents { days, hours, minutes, _, _ ->
        listOfNotNull(
            "${days}d".takeIf { days > 0 },
            "${hours}h".takeIf { hours > 0 },
            "${minutes}m".takeIf { minutes > 0 || (days == 0L && hours == 0) },
        ).joinToString(" ")
    }
}
