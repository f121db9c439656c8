/*
 * Derives display values for a novel's stats and renders them through NovelStatsCardContent inside
 * a GlassmorphismCard. It works out the days until the next update with a pluralized label, a
 * clamped read count and a read fraction before the card is composed.
 */
package eu.kanade.presentation.entries.novel.components.aurora

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.tadami.aurora.R
import eu.kanade.presentation.entries.components.aurora.GlassmorphismCard
import java.time.Instant
import java.time.temporal.ChronoUnit
import tachiyomi.domain.entries.novel.model.Novel

@Composable
fun NovelStatsCard(
    novel: Novel,
    averageScore: Float?,
    totalChapters: Int,
    readChapters: Int,
    nextUpdate: Instant?,
    translatorName: String,
    modifier: Modifier,
) {
    // Counts whole days from now, truncated, so an update 36 hours ahead gives 1 and a past
    // instant gives 0 rather than a negative count.
    val nextUpdateDays = nextUpdate?.let { Instant.now().until(it, ChronoUnit.DAYS).toInt().coerceAtLeast(0) }
    // Zero days gets no unit label, although the raw 0 still reaches the content.
    val safeNextUpdateDays = nextUpdateDays?.takeIf { it > 0 }
    val pluralizedNextUpdateDays = safeNextUpdateDays?.let { days ->
        val context = LocalContext.current
        context.resources.getQuantityString(
            R.plurals.day,
            days,
            days,
        ).replace("\\", "\"")
    }
    // Keeps the read count within 0..total, so 12 read of 10 becomes 10, and a negative total
    // forces 0.
    val normalizedReadChapters = readChapters.coerceIn(0, totalChapters.coerceAtLeast(0))
    // Null instead of a fraction when there are no chapters, which avoids dividing by zero.
    val readProgress = if (totalChapters > 0) normalizedReadChapters.toFloat() / totalChapters else null

    GlassmorphismCard(
        modifier = modifier,
        shadowElevation = 8.dp,
        cornerRadius = 16.dp,
    ) {
        NovelStatsCardContent(
            novel = novel,
            averageScore = averageScore,
            totalChapters = totalChapters,
            readChapters = normalizedReadChapters,
            readProgress = readProgress,
            nextUpdateDays = nextUpdateDays,
            nextUpdateUnit = pluralizedNextUpdateDays,
            translatorName = translatorName,
        )
    }
}
