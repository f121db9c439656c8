/*
 * Renders one lazy-list item of the anime stats. With variant 0 it shows a titles card of three
 * counts. Any other variant shows a trackers card with the tracked-title count, a formatted mean
 * score and the tracker count. Each card follows a spacer and is built by StatsSectionCard from
 * StatsAuroraStatItem entries. Their labels come from string resources, and their values are
 * turned into text.
 */
package eu.kanade.presentation.more.stats

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.more.stats.components.StatsAuroraStatItem
import eu.kanade.presentation.util.runComposable
import java.util.Locale
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

internal class AnimeStatsAuroraContentSectionLambda3(
    private val anime: StatsScreenState.SuccessAnime,
    // 0: titles section, otherwise trackers section
    private val variant: Int,
) : Function3<LazyItemScope, Composer, Int, Unit> {
    /**
     * The body is handed to runComposable together with the composer and changed flags this call
     * receives.
     */
    override fun invoke(
        lazyItemScope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) = runComposable(composer, changed) {
        // Any variant other than 0, negatives included, takes the trackers branch.
        if (variant == 0) {
            // The titles section gets a 24dp gap above it; the trackers section gets 16dp.
            Spacer(modifier = Modifier.height(24.dp))
            // Three values in order: titles in the global update, started titles and local titles,
            // each shown through toString.
            StatsSectionCard(
                title = stringResource(AYMR.strings.aurora_titles),
                sectionType = AnimeStatsCardType.TITLES,
                stats = listOf(
                    StatsAuroraStatItem(
                        icon = Icons.Filled.Sync,
                        label = stringResource(AYMR.strings.aurora_in_global_update),
                        value = anime.titles.globalUpdateItemCount.toString(),
                    ),
                    StatsAuroraStatItem(
                        icon = Icons.Filled.PlayCircle,
                        label = stringResource(AYMR.strings.aurora_started),
                        value = anime.titles.startedAnimeCount.toString(),
                    ),
                    StatsAuroraStatItem(
                        icon = Icons.Filled.Sync,
                        label = stringResource(AYMR.strings.aurora_local),
                        value = anime.titles.localAnimeCount.toString(),
                    ),
                ),
            )
        } else {
            // Tracker
            Spacer(modifier = Modifier.height(16.dp))
            // Despite its name, formattedScore holds the raw meanScore; the text form is
            // formattedMeanScore.
            val tracked = anime.trackers.trackedTitleCount
            val formattedScore = anime.trackers.meanScore
            // The string is keyed on both inputs, so it is rebuilt only when the tracked count or
            // the score changes, not on every recomposition.
            val formattedMeanScore = remember(tracked, formattedScore) {
                // A score is shown only when there is at least one tracked title and the value is
                // not NaN. Zero tracked titles, or a NaN score, give N/A.
                if (tracked > 0 && !formattedScore.isNaN()) {
                    // Locale.ENGLISH keeps a dot as the decimal separator whatever the device
                    // locale. A score of 7.456 becomes 7.46 followed by a star.
                    String.format(Locale.ENGLISH, "%.2f ★", formattedScore)
                } else {
                    "N/A"
                }
            }
            // Items appear in list order: tracked count, mean score text, then the number of
            // trackers used.
            StatsSectionCard(
                title = stringResource(AYMR.strings.aurora_trackers),
                sectionType = AnimeStatsCardType.TRACKERS,
                stats = listOf(
                    StatsAuroraStatItem(
                        icon = Icons.Outlined.CollectionsBookmark,
                        label = stringResource(AYMR.strings.aurora_tracked_titles),
                        value = tracked.toString(),
                    ),
                    StatsAuroraStatItem(
                        icon = Icons.Filled.Star,
                        label = stringResource(AYMR.strings.aurora_mean_score),
                        value = formattedMeanScore,
                    ),
                    StatsAuroraStatItem(
                        icon = Icons.Filled.Sync,
                        label = stringResource(AYMR.strings.aurora_trackers_used),
                        value = anime.trackers.trackerCount.toString(),
                    ),
                ),
            )
        }
    }
}
