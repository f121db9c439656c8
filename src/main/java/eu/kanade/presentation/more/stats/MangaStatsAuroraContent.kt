/*
 * Renders the manga statistics page as one vertically scrolling list of four items: a tile card of
 * overview figures, then the chapters, titles and trackers section cards. Every value comes from
 * the SuccessManga state passed in and is turned into a display string here. Only the read-time
 * string is remembered across recompositions, keyed on the raw duration. The spacers inside the
 * later items set the gaps between cards, so the first card has none above it.
 */
package eu.kanade.presentation.more.stats

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.LocalLibrary
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.more.stats.components.StatsAuroraStatItem
import eu.kanade.presentation.util.toDurationString
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import java.util.Locale
import kotlin.time.Duration.Companion.milliseconds

/** Statistics for manga: the overview tiles, then the chapters, titles and trackers cards. */
@Composable
internal fun MangaStatsAuroraContent(
    manga: StatsScreenState.SuccessManga,
    contentPadding: PaddingValues,
) {
    val context = LocalContext.current
    // Recomputed only when totalReadDuration changes; the stored milliseconds become a Duration
    // first, and "N/A" is the fallback text handed to toDurationString.
    val readTime = remember(manga.overview.totalReadDuration) {
        manga.overview.totalReadDuration.milliseconds.toDurationString(context, "N/A")
    }
    // The tracked-title count is read once here because both the mean-score check and the trackers
    // card use it.
    val tracked = manga.trackers.trackedTitleCount
    // Shows "N/A" when no title is tracked or the score is NaN, otherwise two decimals and a star,
    // e.g. 7.5 becomes "7.50 ★"; Locale.ENGLISH keeps the decimal separator a dot whatever the
    // device language.
    val meanScore = if (tracked > 0 && !manga.trackers.meanScore.isNaN()) String.format(Locale.ENGLISH, "%.2f ★", manga.trackers.meanScore) else "N/A"
    // The horizontal margin sits on the list itself, while contentPadding is applied inside the
    // scrolling area.
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        contentPadding = contentPadding,
    ) {
        item {
            // Four label-to-value pairs; the read-chapter count appears here and again in the
            // chapters card below.
            StatsTilesCard(
                listOf(
                    stringResource(AYMR.strings.aurora_read_duration) to readTime,
                    stringResource(MR.strings.label_library) to manga.overview.libraryMangaCount.toString(),
                    stringResource(MR.strings.completed) to manga.overview.completedMangaCount.toString(),
                    stringResource(AYMR.strings.aurora_read_chapters) to manga.chapters.readChapterCount.toString(),
                ),
            )
        }
        item {
            // 16 dp gap above the chapters card; the titles card below gets 24 dp.
            Spacer(Modifier.height(16.dp))
            // MangaStatsCardType has no chapters entry, so the chapters card is tagged EPISODES.
            StatsSectionCard(
                title = stringResource(AYMR.strings.aurora_chapters_header),
                sectionType = MangaStatsCardType.EPISODES,
                stats = listOf(
                    StatsAuroraStatItem(Icons.Filled.PlayCircle, stringResource(AYMR.strings.aurora_total), manga.chapters.totalChapterCount.toString()),
                    StatsAuroraStatItem(Icons.Outlined.Schedule, stringResource(MR.strings.label_read_chapters), manga.chapters.readChapterCount.toString()),
                    StatsAuroraStatItem(Icons.Outlined.Download, stringResource(AYMR.strings.aurora_downloaded), manga.chapters.downloadCount.toString()),
                ),
            )
        }
        item {
            Spacer(Modifier.height(24.dp))
            StatsSectionCard(
                title = stringResource(AYMR.strings.aurora_titles),
                sectionType = MangaStatsCardType.TITLES,
                stats = listOf(
                    StatsAuroraStatItem(Icons.Filled.Sync, stringResource(AYMR.strings.aurora_in_global_update), manga.titles.globalUpdateItemCount.toString()),
                    StatsAuroraStatItem(Icons.Filled.PlayCircle, stringResource(AYMR.strings.aurora_started), manga.titles.startedMangaCount.toString()),
                    StatsAuroraStatItem(Icons.Outlined.LocalLibrary, stringResource(AYMR.strings.aurora_local), manga.titles.localMangaCount.toString()),
                ),
            )
        }
        item {
            Spacer(Modifier.height(16.dp))
            // Uses the tracked count and mean-score string computed above rather than the raw
            // tracker fields.
            StatsSectionCard(
                title = stringResource(AYMR.strings.aurora_trackers),
                sectionType = MangaStatsCardType.TRACKERS,
                stats = listOf(
                    StatsAuroraStatItem(Icons.Outlined.CollectionsBookmark, stringResource(AYMR.strings.aurora_tracked_titles), tracked.toString()),
                    StatsAuroraStatItem(Icons.Filled.Star, stringResource(AYMR.strings.aurora_mean_score), meanScore),
                    StatsAuroraStatItem(Icons.Filled.Sync, stringResource(AYMR.strings.aurora_trackers_used), manga.trackers.trackerCount.toString()),
                ),
            )
        }
    }
}
