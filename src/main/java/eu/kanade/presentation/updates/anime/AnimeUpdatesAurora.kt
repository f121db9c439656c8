/*
 * Renders the anime updates screen in the Aurora style as a pull-to-refresh lazy list, grouped
 * first by fetch date and then by anime. AnimeUpdatesAuroraContent turns the flat item list into
 * date groups through buildAuroraUpdatesGroups. For each date it emits a DateHeader. For each
 * anime group it then emits either a single AuroraUpdateCard or a collapsible
 * AuroraUpdatesGroupCard. An empty list shows EmptyUpdatesState instead. Expansion lives in one
 * saveable set of group keys that every group card reads and toggles, while refresh, anime and
 * episode actions are passed up to the caller through the supplied callbacks.
 */
package eu.kanade.presentation.updates.anime

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import eu.kanade.presentation.components.buildAuroraCoverImageRequest
import eu.kanade.presentation.components.relativeDateText
import eu.kanade.presentation.components.rememberAuroraCoverPlaceholderPainter
import eu.kanade.presentation.entries.components.aurora.rememberAuroraPosterColorFilter
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.presentation.theme.aurora.adaptive.rememberAuroraAdaptiveSpec
import eu.kanade.presentation.updates.aurora.AuroraUpdatesGroupCard
import eu.kanade.presentation.updates.aurora.buildAuroraUpdatesGroups
import eu.kanade.tachiyomi.ui.updates.anime.AnimeUpdatesItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.material.PullRefresh
import tachiyomi.presentation.core.i18n.stringResource
import java.time.LocalDate
import kotlin.time.Duration.Companion.seconds

/**
 * Główny composable dla trybu Aurora w Updates.
 * Renderuje listę aktualizacji w stylu nowoczesnego UI.
 */
@Composable
internal fun AnimeUpdatesAuroraContent(
    list: List<AnimeUpdatesItem>,
    onAnimeClicked: (AnimeUpdatesItem) -> Unit,
    onEpisodeClicked: (AnimeUpdatesItem, Boolean) -> Unit,
    onRefresh: () -> Unit,
    paddingValues: PaddingValues,
) {
    val auroraColors = AuroraTheme.colors
    val context = LocalContext.current
    // Supplies the maximum list width used below to keep the column centered and bounded on wide
    // screens.
    val adaptiveSpec = rememberAuroraAdaptiveSpec()
    val scope = rememberCoroutineScope()

    // Local flag only: it is not fed by the caller's real refresh progress, so the spinner is
    // driven entirely by the timed sequence inside onRefresh below.
    var isRefreshing by remember { mutableStateOf(false) }
    // Holds the keys of the groups the user has expanded; it is not pruned when the list changes,
    // so a group whose key reappears later comes back expanded.
    var expandedGroups by rememberSaveable { mutableStateOf(emptySet<String>()) }

    val listState: LazyListState = rememberLazyListState()

    // Regrouping runs only when the list key changes, not on every recomposition. The date
    // selector converts dateFetch epoch milliseconds to a LocalDate in the device time zone, so
    // day boundaries follow local midnight. For example, an update fetched at 23:30 UTC lands
    // under the following day on a device at UTC+2. The other two selectors supply the anime id
    // used for grouping and the title shown on group cards.
    val groupedUpdates = remember(list) {
        buildAuroraUpdatesGroups(
            list,
            { java.time.Instant.ofEpochMilli(it.update.dateFetch).atZone(java.time.ZoneId.systemDefault()).toLocalDate() },
            { it.update.animeId },
            { it.update.animeTitle },
        )
    }

    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The same paddingValues goes to both the refresh container and the list, so the indicator
        // and the first item start below the same insets.
        PullRefresh(
            refreshing = isRefreshing,
            onRefresh = {
                scope.launch {
                    // The spinner is raised, onRefresh is called synchronously, and the spinner is
                    // held for one more second before it clears. The visible duration is therefore
                    // about one second plus however long onRefresh blocks, whatever happens
                    // afterwards.
                    isRefreshing = true
                    onRefresh()
                    delay(1.seconds)
                    isRefreshing = false
                }
            },
            enabled = true,
            contentPadding = paddingValues,
        ) {
            // auroraCenteredMaxWidth caps the list at the adaptive width and centers it, so on
            // phones it simply fills the screen.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .auroraCenteredMaxWidth(adaptiveSpec.updatesMaxWidthDp),
                state = listState,
                contentPadding = paddingValues,
            ) {
                // Checks the raw list rather than groupedUpdates, so the empty state appears only
                // when there are no updates at all.
                if (list.isEmpty()) {
                    item {
                        EmptyUpdatesState(onRefresh = onRefresh)
                    }
                } else {
                    // Each date contributes a header item keyed "date_<date>" followed by one item
                    // per anime group. LazyColumn throws on duplicate keys, so group keys must
                    // stay distinct from one another across all dates and from the date keys.
                    groupedUpdates.forEach { dateGroup ->
                        item(key = "date_${dateGroup.date}") {
                            DateHeader(dateGroup.date)
                        }

                        items(
                            items = dateGroup.groups,
                            key = { it.key },
                        ) { group ->
                            if (group.itemCount <= 1) {
                                // A group of at most one update is drawn as a plain card. first()
                                // throws on an empty list, so this relies on every group carrying
                                // at least one item.
                                val update = group.items.first()
                                AuroraUpdateCard(
                                    item = update,
                                    onAnimeClicked = onAnimeClicked,
                                    onEpisodeClicked = onEpisodeClicked,
                                    modifier = Modifier.padding(bottom = 12.dp),
                                )
                                // Leaves the item lambda early so the grouped Column below is not
                                // also emitted for single updates.
                                return@items
                            }

                            // Read fresh on each composition, so a toggle elsewhere in the set
                            // recomposes this group with the new state.
                            val isExpanded = group.key in expandedGroups
                            Column(
                                modifier = Modifier.fillMaxWidth(),
                            ) {
                                // The subtitle shows the group's item count, and the cover comes
                                // from the first item in the group, or none if the group has no
                                // items.
                                AuroraUpdatesGroupCard(
                                    title = group.title,
                                    subtitle = stringResource(
                                        AYMR.strings.aurora_new_episodes_count,
                                        group.itemCount,
                                    ),
                                    coverData = group.items.firstOrNull()?.update?.coverData,
                                    isGrouped = true,
                                    onClick = {
                                        expandedGroups = if (isExpanded) {
                                            // A new set is assigned rather than the old one being
                                            // mutated, which is what makes the state holder notice
                                            // the change. Tapping toggles membership, for example
                                            // {A} becomes {} for A and {A, B} for B.
                                            expandedGroups - group.key
                                        } else {
                                            expandedGroups + group.key
                                        }
                                    },
                                )

                                // When expanded, every update in the group, including the one
                                // whose cover the header uses, is listed under the group card with
                                // 8dp spacing.
                                if (isExpanded) {
                                    Spacer(Modifier.height(8.dp))
                                    group.items.forEach { update ->
                                        AuroraUpdateCard(
                                            item = update,
                                            onAnimeClicked = onAnimeClicked,
                                            onEpisodeClicked = onEpisodeClicked,
                                            modifier = Modifier.padding(bottom = 8.dp),
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // Bottom spacing after the list
                item {
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }
}

/**
 * Draws one update as a row with cover, title, episode name, an optional badge and a play button.
 * Tapping anywhere on the row reports the anime through onAnimeClicked, while the play button
 * reports the item to onEpisodeClicked with true.
 */
@Composable
private fun AuroraUpdateCard(
    item: AnimeUpdatesItem,
    onAnimeClicked: (AnimeUpdatesItem) -> Unit,
    onEpisodeClicked: (AnimeUpdatesItem, Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    val update = item.update
    val cover = update.coverData
    val auroraColors = AuroraTheme.colors
    val context = LocalContext.current
    val placeholderPainter = rememberAuroraCoverPlaceholderPainter()
    // The image request is rebuilt only when coverData changes, which avoids recreating it on
    // every recomposition of the row.
    val request = remember(cover) {
        buildAuroraCoverImageRequest(context, cover)
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .clickable { onAnimeClicked(item) }
            .padding(horizontal = 20.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Cover Image
        Box(
            modifier = Modifier
                .width(60.dp)
                .height(90.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color.Gray.copy(alpha = 0.3f)),
        ) {
            // The same placeholder painter covers both loading and failure, drawn over the
            // translucent grey box that fills the 60x90dp frame.
            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                placeholder = placeholderPainter,
                error = placeholderPainter,
                colorFilter = rememberAuroraPosterColorFilter(),
            )
        }

        Spacer(Modifier.width(16.dp))

        // Info
        Column(
            modifier = Modifier.weight(1f),
        ) {
            // The title takes up to two lines and the episode name one, both ellipsized so the row
            // height stays bounded next to the fixed-size cover.
            Text(
                text = update.animeTitle,
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp,
                color = auroraColors.textPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                lineHeight = 20.sp,
            )
            
            Spacer(Modifier.height(6.dp))
            
            Text(
                text = update.episodeName,
                fontSize = 14.sp,
                color = auroraColors.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            
            // The accent badge appears only for episodes not yet marked seen, adding 8dp of space
            // above it; seen episodes show just title and episode name.
            if (!update.seen) {
                Spacer(Modifier.height(8.dp))
                Box(
                    modifier = Modifier
                        .background(
                            color = auroraColors.accent,
                            shape = RoundedCornerShape(12.dp),
                        )
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                ) {
                    Text(
                        text = stringResource(AYMR.strings.aurora_new_badge),
                        fontSize = 11.sp,
                        color = auroraColors.textOnAccent,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }

        // The play button's clickable sits inside the row's clickable. A tap on the button is
        // consumed there and does not also fire onAnimeClicked.
        Spacer(Modifier.width(12.dp))

        // Play Button
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(auroraColors.accent, CircleShape)
                .clickable { onEpisodeClicked(item, true) },
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = auroraColors.textOnAccent,
            )
        }
    }
}

/**
 * Labels a date section with relativeDateText, which formats the LocalDate produced by the
 * grouping step, drawn in the accent colour as a full-width header.
 */
@Composable
private fun DateHeader(date: LocalDate) {
    val auroraColors = AuroraTheme.colors
    val dateString = relativeDateText(date)

    Text(
        text = dateString,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 8.dp),
        color = auroraColors.accent,
        fontWeight = FontWeight.Bold,
        style = MaterialTheme.typography.titleSmall,
    )
}

/**
 * Placeholder shown when the update list is empty, with a glowing bell icon, two lines of text and
 * a refresh card. The card calls onRefresh directly, so it does not raise the parent's timed
 * refresh spinner.
 */
@Composable
private fun EmptyUpdatesState(
    onRefresh: () -> Unit,
) {
    val auroraColors = AuroraTheme.colors

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(Modifier.height(48.dp))

        // The outer 120dp circle carries a radial gradient from 0.3 alpha accent through 0.1 to
        // transparent at its edge. That gives a soft halo around the solid 0.2 alpha 80dp disc
        // nested inside.
        Box(
            modifier = Modifier
                .size(120.dp)
                .background(
                    brush =Brush.radialGradient(
                        listOf(
                            auroraColors.accent.copy(alpha = 0.3f),
                            auroraColors.accent.copy(alpha = 0.1f),
                            Color.Transparent,
                        ),
                    ),
                    shape = CircleShape,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier = Modifier
                    .size(80.dp)
                    .background(
                        auroraColors.accent.copy(alpha = 0.2f),
                        CircleShape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = Icons.Default.Notifications,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    tint = auroraColors.accent,
                )
            }
        }

        Spacer(Modifier.height(32.dp))

        Text(
            text = stringResource(AYMR.strings.aurora_no_new_episodes),
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold,
            color = auroraColors.textPrimary,
            textAlign = TextAlign.Center,
        )

        Spacer(Modifier.height(12.dp))

        Text(
            text = stringResource(AYMR.strings.aurora_library_up_to_date),
            fontSize = 14.sp,
            color = auroraColors.textSecondary,
            textAlign = TextAlign.Center,
            lineHeight = 22.sp,
        )

        Spacer(Modifier.height(32.dp))

        // The whole card is clickable and shows only a centered refresh icon, tinted over a 0.15
        // alpha accent fill with a 0.3 alpha accent border.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onRefresh),
            shape = RoundedCornerShape(16.dp),
            colors = CardDefaults.cardColors(
                containerColor = auroraColors.accent.copy(alpha = 0.15f),
            ),
            border = BorderStroke(
                width = 1.dp,
                color = auroraColors.accent.copy(alpha = 0.3f),
            ),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = Icons.Default.Refresh,
                    contentDescription = null,
                    tint = auroraColors.accent,
                )
            }
        }
    }
}
