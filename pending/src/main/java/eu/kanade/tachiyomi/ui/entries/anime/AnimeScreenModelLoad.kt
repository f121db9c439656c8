/*
 * Loads an anime entry from the local database and publishes a first Success state before any
 * network work, so the screen can render cached data at once. The list it builds depends on the
 * fetch type: episodes, seasons or both. Download watching, suggestions and tracker observation
 * start next, then source fetches for info and episodes run in parallel when needed. Rating and
 * metadata loading follow, and the refreshing flag is cleared last, which relies on the Success
 * state set earlier.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import eu.kanade.tachiyomi.animesource.model.FetchType
import eu.kanade.tachiyomi.data.suggestions.SuggestionState
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import logcat.LogPriority
import logcat.logcat
import rikka.sui.Sui
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.metadata.model.MetadataContentType
import tachiyomi.domain.metadata.model.MetadataSource
import kotlin.math.pow

internal suspend fun AnimeScreenModel.loadAnime(scope: CoroutineScope) {
    val anime = getAnimeAndEpisodesAndSeasons.animeRepository.getAnimeById(animeId)
    val source = sourceManager.getOrStub(anime.source)
    // Episodes are skipped only for Seasons entries, so an Episodes entry, or any other fetch
    // type, still reads its stored episodes.
    val episodes = if (anime.fetchType == FetchType.Seasons) {
        emptyList()
    } else {
        getAnimeAndEpisodesAndSeasons.episodeRepository.getEpisodeByAnimeId(animeId)
    }
    // The timing covers only the conversion to list items, not the database query above, and is
    // logged at VERBOSE.
    val switchItemsStartedAt = System.currentTimeMillis()
    val episodeItems = if (anime.fetchType == FetchType.Seasons) {
        emptyList()
    } else {
        episodes.toEpisodeListItems(anime)
    }
    val took = System.currentTimeMillis() - switchItemsStartedAt
    scope.logcat(LogPriority.VERBOSE) {
        "TADAMI_PERF_ANIME_TITLE db-loaded+items id=$animeId " +
            "episodes=${episodeItems.size} took=${took}ms"
    }
    // Seasons are skipped only for Episodes entries, mirroring the episode branch above.
    val seasonItems = if (anime.fetchType == FetchType.Episodes) {
        emptyList()
    } else {
        getAnimeAndEpisodesAndSeasons.animeRepository.getAnimeSeasonsById(animeId).toAnimeSeasonItems()
    }

    // Default episode and season flags are written only for non-favorite entries whose flags are
    // still 0.
    if (!anime.favorite) {
        if (anime.episodeFlags == 0L) {
            setAnimeDefaultEpisodeFlags.await(anime)
        }
        if (anime.seasonFlags == 0L) {
            setAnimeDefaultSeasonFlags.await(anime)
        }
    }

    // Opening from a source always forces an info refresh, even for an initialized entry.
    val needRefreshInfo = !anime.initialized || isFromSource
    // For example, an Episodes entry with no stored episodes triggers an episode fetch, and a
    // Seasons entry with no stored seasons does the same through the same fetch call.
    val needRefreshEpisode = episodeItems.isEmpty() && anime.fetchType == FetchType.Episodes
    val needRefreshSeason = seasonItems.isEmpty() && anime.fetchType == FetchType.Seasons
    val metadataSource = uiPreferences.metadataSource().get()
    val isInitialMetadataLoading = metadataSource != MetadataSource.NONE

    // Pre-verify cached metadata freshness for accurate initial state
    val cacheSource = getAnimeMetadata.preferences.metadataSource().get()
    val cachedMetadata = if (cacheSource != MetadataSource.NONE) {
        getAnimeMetadata.metadataCache.get(MetadataContentType.ANIME, animeId, cacheSource)
    } else {
        null
    }
    // With a metadata source chosen and no cache entry, isLoadingMetadata starts true; a cached
    // entry that is not stale makes it false.
    val isMetadataFresh = cachedMetadata != null && !cachedMetadata.isStale()

    mutableState.update {
        State.Success(
            anime = anime,
            source = source,
            isFromSource = isFromSource,
            episodes = episodeItems,
            seasons = seasonItems,
            hideMissingEpisodes = basePreferences.downloadedOnly().get(),
            availableScanlators = emptySet(),
            0,
            false,
            isRefreshingData = needRefreshInfo || needRefreshEpisode || needRefreshSeason,
            dialog = null,
            false,
            emptyList(),
            // Next airing episode number is kept in bits 8..23 of the viewer flags
            Pair(
                ((anime.viewerFlags and 0xFFFF00L) / 16.0.pow(2.0)).toLong().toInt(),
                anime.nextEpisodeAiringAt,
            ),
            null,
            metadata = cachedMetadata,
            isLoadingMetadata = isInitialMetadataLoading && !isMetadataFresh,
            null,
            suggestionState = if (sourcePreferences.entrySuggestionsEnabled().get()) {
                SuggestionState.Loading
            } else {
                SuggestionState.Disabled
            },
        )
    }

    // Download observation runs on IO in its own coroutine, so it does not hold up the rest of
    // this load.
    Sui.getScreenModelScope(this).launchIO {
        observeDownloads()
    }

    // The suggestion seed can use cached metadata, which may be null here, and the suggestion
    // cache is not refreshed.
    buildSuggestionSeed(anime, cachedMetadata)
        .also { seed ->
            loadSuggestions(
                seed = seed,
                anime = anime,
                source = anime.toCatalogueSource(),
                refreshCache = false,
            )
        }

    observeTrackers()

    // The info fetch and the episode fetch run concurrently. awaitAll rethrows the first failure,
    // which skips every step below, including clearing isRefreshingData.
    if (Sui.getScreenModelScope(this).isActive) {
        val fetchFromSourceTasks = listOf(
            scope.async { if (needRefreshInfo) fetchAnimeFromSource() },
            scope.async { if (needRefreshEpisode || needRefreshSeason) fetchEpisodesFromSource() },
        )
        fetchFromSourceTasks.awaitAll()
    }

    // The rating is refreshed only when the current Success state has none; with no Success state,
    // nothing is launched.
    if (successState?.sourceRating == null) {
        successState?.let {
            Sui.getScreenModelScope(this).launchIO {
                refreshAnimeSourceRatingTask(it, forceRefresh = false)
            }
        }
    }

    // Metadata loads only after the source fetches finish, so it runs on the refreshed entry.
    loadAnimeMetadata(animeId)

    // This clears the isRefreshingData flag set in the first Success state and leaves a Loading
    // state unchanged.
    mutableState.update { currentState ->
        when (currentState) {
            State.Loading -> currentState
            is State.Success -> {
                currentState.copy(isRefreshingData = false)
            }
        }
    }
}
