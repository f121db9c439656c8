/*
 * Shows an anime's watch progress in a glass-style card as a percentage headline, the number of
 * episodes left and a linear bar. All three are read from one AnimeDetailsSnapshot, and the card
 * keeps no state of its own.
 */
package eu.kanade.presentation.entries.anime.components.aurora

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.components.aurora.GlassmorphismCard
import kotlin.math.roundToInt

@Composable
fun AnimeStatsCard(
    snapshot: AnimeDetailsSnapshot,
    modifier: Modifier,
) {
    GlassmorphismCard(
        modifier = modifier,
        shadowElevation = 8.dp,
        cornerRadius = 16.dp,
    ) {
        androidx.compose.foundation.layout.Column(
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            androidx.compose.foundation.layout.Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                androidx.compose.foundation.layout.Column(
                    verticalArrangement = Arrangement.spacedBy(2.dp),
                ) {
                    // progressPercent is treated as a 0–1 fraction and scaled to a whole percent,
                    // so 0.456 becomes 45.6 and rounds to 46.
                    Text(
                        text = "${(snapshot.progressPercent * 100).roundToInt()}% complete",
                        style = MaterialTheme.typography.titleLarge,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // The remaining count is plain subtraction: 24 total and 10 watched shows "14
                    // to watch".
                    Text(
                        text = "${snapshot.totalEpisodes - snapshot.watchedCount} to watch",
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // The bar reads the same fraction as the headline through the lambda form of progress,
            // so the bar and the text agree.
            LinearProgressIndicator(
                progress = { snapshot.progressPercent },
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
