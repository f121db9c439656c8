package eu.kanade.presentation.more.stats

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.more.stats.components.StatsAuroraStatItem
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.util.toDurationString
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import kotlin.time.Duration.Companion.milliseconds

/** Statistics for anime: the overview tiles, then the episodes, titles and trackers cards. */
@Composable
internal fun AnimeStatsAuroraContent(
    anime: StatsScreenState.SuccessAnime,
    contentPadding: PaddingValues,
) {
    val context = LocalContext.current
    val watchTime = remember(anime.overview.totalSeenDuration) {
        anime.overview.totalSeenDuration.milliseconds.toDurationString(context, "N/A")
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        contentPadding = contentPadding,
    ) {
        item {
            StatsTilesCard(
                listOf(
                    stringResource(AYMR.strings.aurora_watch_time) to watchTime,
                    stringResource(MR.strings.label_library) to anime.overview.libraryAnimeCount.toString(),
                    stringResource(MR.strings.completed) to anime.overview.completedAnimeCount.toString(),
                    stringResource(AYMR.strings.aurora_watched) to anime.episodes.readEpisodeCount.toString(),
                ),
            )
        }
        item {
            Spacer(Modifier.height(16.dp))
            StatsSectionCard(
                title = stringResource(AYMR.strings.aurora_episodes),
                sectionType = AnimeStatsCardType.EPISODES,
                stats = listOf(
                    StatsAuroraStatItem(Icons.Filled.PlayCircle, stringResource(AYMR.strings.aurora_total), anime.episodes.totalEpisodeCount.toString()),
                    StatsAuroraStatItem(Icons.Filled.PlayCircle, stringResource(AYMR.strings.aurora_watched), anime.episodes.readEpisodeCount.toString()),
                    StatsAuroraStatItem(Icons.Outlined.Download, stringResource(AYMR.strings.aurora_downloaded), anime.episodes.downloadCount.toString()),
                ),
            )
        }
        item { AnimeStatsAuroraContentSectionLambda3(anime, 0).invoke(this, currentComposer, 0) }
        item { AnimeStatsAuroraContentSectionLambda3(anime, 1).invoke(this, currentComposer, 0) }
    }
}

/** Labelled figures in a 2-column grid of tiles. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun StatsTilesCard(tiles: List<Pair<String, String>>) {
    val colors = AuroraTheme.colors
    val tileColor = if (colors.isDark) Color.White.copy(alpha = 0.08f) else Color.Black.copy(alpha = 0.05f)
    DoubleBezelCard(modifier = Modifier.fillMaxWidth()) {
        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            maxItemsInEachRow = 2,
        ) {
            tiles.forEach { (label, value) ->
                Column(
                    Modifier.weight(1f).background(tileColor, RoundedCornerShape(22.dp)).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Text(label.uppercase(), color = colors.textSecondary, fontSize = 9.sp, fontWeight = FontWeight.Black)
                    Text(value, color = colors.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Black)
                }
            }
        }
    }
}

@Composable
internal fun StatsSectionCard(title: String, sectionType: AnimeStatsCardType, stats: List<StatsAuroraStatItem>) =
    StatsItemsCard(title, stats)

@Composable
internal fun StatsSectionCard(title: String, sectionType: MangaStatsCardType, stats: List<StatsAuroraStatItem>) =
    StatsItemsCard(title, stats)

/** A titled card of figures, each with its icon and label. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun StatsItemsCard(title: String, stats: List<StatsAuroraStatItem>) {
    val colors = AuroraTheme.colors
    DoubleBezelCard(modifier = Modifier.fillMaxWidth()) {
        Text(title, style = MaterialTheme.typography.labelLarge, color = colors.textSecondary)
        Spacer(Modifier.height(10.dp))
        FlowRow(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            stats.forEach { item ->
                Row(Modifier.padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    Icon(item.icon, contentDescription = item.label, tint = colors.accent, modifier = Modifier.size(18.dp))
                    Column(Modifier.padding(start = 6.dp, end = 8.dp)) {
                        Text(item.value, color = colors.textPrimary, fontWeight = FontWeight.Bold)
                        Text(item.label, color = colors.textSecondary, style = MaterialTheme.typography.labelSmall)
                    }
                }
            }
        }
    }
}
