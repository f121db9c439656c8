package eu.kanade.presentation.entries.novel.components.aurora

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import tachiyomi.domain.entries.novel.model.Novel

/**
 * The stats card's body: chapters read of the total with the progress bar, the score when there is
 * one, the days to the next expected update and who translates (the source).
 */
@Composable
internal fun NovelStatsCardContent(
    novel: Novel,
    averageScore: Float?,
    totalChapters: Int,
    readChapters: Int,
    readProgress: Float?,
    nextUpdateDays: Int?,
    nextUpdateUnit: String?,
    translatorName: String,
) {
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Text(
                text = "$readChapters / $totalChapters read",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
            )
            averageScore?.let { Text(text = "★ %.1f".format(it), style = MaterialTheme.typography.titleMedium) }
        }
        readProgress?.let { progress ->
            LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
        }
        // A next update already due (0 days) has no unit and reads as today.
        nextUpdateDays?.let { Text(text = "Next update: ${nextUpdateUnit ?: "today"}", style = MaterialTheme.typography.bodySmall) }
        if (translatorName.isNotBlank()) Text(text = translatorName, style = MaterialTheme.typography.bodySmall)
    }
}
