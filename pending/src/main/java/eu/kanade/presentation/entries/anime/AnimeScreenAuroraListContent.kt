/*
 * Builds the lazy-list content of the Aurora anime screen as a function applied to a
 * LazyListScope. Four fixed header items come first. The loaded state's fetch type then chooses
 * between one row per season and the episode rows, which may be preceded by a missing-episodes
 * warning and an empty placeholder. A footer follows once the count exceeds five. Season
 * callbacks, selection data and the expanded flag are captured at construction and handed to each
 * row, and the footer shares that expanded flag.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.lazy.items
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import eu.kanade.tachiyomi.animesource.model.FetchType

/**
 * Content of the Aurora anime screen's lazy list: the header items, then either the
 * season list or the episode list, and a footer once there are more than five episodes.
 */
internal class AnimeScreenAuroraListContent(
    private val success: eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel.State.Success,
    private val seasons: List<eu.kanade.tachiyomi.ui.entries.anime.AnimeSeasonItem>,
    private val missingEpisodes: Int,
    private val count: Int,
    private val episodes: List<eu.kanade.tachiyomi.ui.entries.anime.AnimeEpisodeItem>,
    private val anime: tachiyomi.domain.entries.anime.model.Anime,
    private val onItemClick: (eu.kanade.tachiyomi.ui.entries.anime.AnimeSeasonItem) -> Unit,
    private val onItemLongClick: (eu.kanade.tachiyomi.ui.entries.anime.AnimeSeasonItem) -> Unit,
    private val headerItems: List<AuroraAnimeHeaderPill>,
    private val railItems: List<AuroraWatchRailItem>,
    private val filterItems: List<AuroraAnimeFilter>,
    private val filterState: androidx.compose.runtime.MutableState<AuroraAnimeFilter>,
    private val spacing: Float,
    private val auroraColors: eu.kanade.presentation.theme.AuroraColors,
    private val selectionMode: Boolean,
    private val startSwipe: tachiyomi.domain.library.service.LibraryPreferences.EpisodeSwipeAction,
    private val endSwipe: tachiyomi.domain.library.service.LibraryPreferences.EpisodeSwipeAction,
    private val onToggle: (Long, Boolean) -> Unit,
    private val onBadge: (tachiyomi.domain.entries.anime.model.Anime, tachiyomi.domain.entries.anime.model.Episode, eu.kanade.tachiyomi.ui.entries.DownloadAction, eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel.State.Success) -> Unit,
    private val selectedEpisodes: List<eu.kanade.tachiyomi.ui.entries.anime.AnimeEpisodeItem>,
    private val haptics: androidx.compose.ui.hapticfeedback.PlatformHapticFeedback,
    private val onEpisodeAction: (tachiyomi.domain.entries.anime.model.Anime?, tachiyomi.domain.entries.anime.model.Episode) -> Unit,
    private val onEpisodeLongAction: (tachiyomi.domain.entries.anime.model.Episode, tachiyomi.domain.library.service.LibraryPreferences.EpisodeSwipeAction) -> Unit,
    private val expandedState: androidx.compose.runtime.MutableState<Boolean?>,
) : (androidx.compose.foundation.lazy.LazyListScope) -> Unit {
    // Items are emitted in a fixed order, and the first four calls are unconditional, so the hero,
    // pills, rail and chips always take list positions zero to three ahead of any season or
    // episode row.
    override fun invoke(lazyListScope: androidx.compose.foundation.lazy.LazyListScope) { with(lazyListScope) {

                item {
                    AnimeHeroAurora(
                        anime = anime,
                        seasons = seasons,
                        onSeasonClick = onItemClick,
                        onSeasonLongClick = onItemLongClick,
                    )
                }

                item {
                    AuroraAnimeHeaderPills(
                        state = success,
                        seasons = seasons,
                        items = headerItems,
                    )
                }

                // The rail gets the same season click callback as the hero and the season rows.
                item {
                    AuroraWatchRail(
                        items = railItems,
                        onItemClick = onItemClick,
                    )
                }

                // The mutable filter state is passed through as is, and this class never reads its
                // value itself.
                item {
                    AuroraAnimeFilterChips(
                        items = filterItems,
                        selected = filterState,
                    )
                }

                // The branch reads the fetch type from the loaded state's anime, not from the
                // separate anime parameter that the rows receive.
                if (success.anime.fetchType == FetchType.Seasons) {
                    // Keys come from each season's hashCode, and lazy lists require unique keys,
                    // so the seasons list must not hold two items with equal hash codes.
                    items(
                        items = seasons,
                        key = { it.hashCode() },
                        contentType = { "season" },
                        itemContent = { item ->
                            AnimeSeasonItemAurora(
                                anime = anime,
                                item = item,
                                gutter = spacing,
                                onClick = { onItemClick(item) },
                                onLongClick = { onItemLongClick(item) },
                            )
                        },
                    )
                } else {
                    // The warning uses a fixed string key, which the episode keys below cannot
                    // match because they all start with "episode-".
                    if (missingEpisodes > 0) {
                        item(key = "missing-episodes-warning") {
                            MissingEpisodesWarningAurora(count = missingEpisodes)
                        }
                    }
                    // Emptiness is judged by count rather than by the episodes list, so with count
                    // zero the placeholder shows and any episodes passed in are still emitted
                    // after it.
                    if (count == 0) {
                        item {
                            EmptyEpisodesAurora(colors = auroraColors)
                        }
                    }
                    // Each row uses the episode name as its title and passes no read progress. A
                    // long press calls onToggle with the negation of the row's current selection
                    // flag, and a tap forwards the anime and episode to onEpisodeAction. The
                    // download badge callback is null whenever any episode is selected. Choosing a
                    // swipe action only plays a long-press haptic, while clicking it sends the
                    // episode and action to onEpisodeLongAction.
                    items(
                        items = episodes,
                        key = { "episode-${it.hashCode()}" },
                        contentType = { "episode" },
                        itemContent = { episodeItem ->
                            AnimeEpisodeRowAurora(
                                animeItem = episodeItem,
                                anime = anime,
                                episode = episodeItem.episode,
                                animeTitle = episodeItem.episode.name,
                                date = episodeItem.episode.dateUpload,
                                readProgress = null,
                                selectionMode = selectionMode,
                                selected = episodeItem.isSelected,
                                startSwipeAction = startSwipe,
                                endSwipeAction = endSwipe,
                                expanded = expandedState,
                                onLongClick = { onToggle(episodeItem.episode.id, !episodeItem.isSelected) },
                                onClick = { onEpisodeAction(anime, episodeItem.episode) },
                                onDownloadClick = if (selectedEpisodes.isEmpty()) {
                                    { action -> onBadge(anime, episodeItem.episode, action, success) }
                                } else null,
                                downloadStateProvider = { episodeItem.downloadState },
                                downloadProgressProvider = { episodeItem.downloadProgress },
                                onActionSelected = { action ->
                                    haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                                },
                                onActionClick = { action ->
                                    onEpisodeLongAction(episodeItem.episode, action)
                                },
                            )
                        },
                    )
                }

                // Footer shown only for longer lists
                if (count > 5) {
                    // The footer sits outside the season/episode branch, so it can appear in both
                    // modes. With count 6 it shows, and with count 5 it does not. It shares
                    // expandedState with every episode row.
                    item {
                        EpisodeListFooterAurora(count = count, expanded = expandedState)
                    }
                }
                }; }
}
