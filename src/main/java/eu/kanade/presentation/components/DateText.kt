package eu.kanade.presentation.components

import android.text.format.DateUtils
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** [epochMillis] relative to now: "5 minutes ago", "Yesterday", "3 days ago", then the date. */
@Composable
fun relativeDateTimeText(epochMillis: Long): String = remember(epochMillis) {
    DateUtils.getRelativeTimeSpanString(epochMillis, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString()
}
