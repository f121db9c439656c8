/*
 * Carries a library anime's state over to another source's entry for the same title and adds that
 * entry to the library. migrateAnime runs on the IO dispatcher in a fixed order: it syncs the
 * target's episodes, marks them seen, bookmarked and filler from the old ones, copies the
 * categories, and then updates the two anime records. isMigrating is true for the whole run and is
 * reset even when the run fails.
 */
package eu.kanade.tachiyomi.ui.browse.anime.migration.search

import cafe.adriel.voyager.core.model.StateScreenModel
import eu.kanade.domain.entries.anime.interactor.UpdateAnime
import eu.kanade.domain.entries.anime.model.toSAnime
import eu.kanade.domain.items.episode.interactor.SyncEpisodesWithSource
import kotlinx.coroutines.flow.update
import logcat.LogPriority
import logcat.logcat
import tachiyomi.core.common.util.lang.withIOContext
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.model.AnimeUpdate
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.items.episode.interactor.UpdateEpisode
import tachiyomi.domain.items.episode.model.EpisodeUpdate
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.time.Instant

/**
 * Moves (or copies) a library anime onto the same title in another source: the target's episodes are fetched, the
 * seen, bookmark and filler marks and the categories carried over, the target added to the library. Migrating takes
 * the old anime out of the library; copying keeps it.
 */
class MigrateAnimeDialogScreenModel(
    private val sourceManager: AnimeSourceManager = Injekt.get(),
    private val animeRepository: AnimeRepository = Injekt.get(),
    private val episodeRepository: EpisodeRepository = Injekt.get(),
    private val updateEpisode: UpdateEpisode = Injekt.get(),
    private val syncEpisodesWithSource: SyncEpisodesWithSource = Injekt.get(),
    private val categoryRepository: AnimeCategoryRepository = Injekt.get(),
    private val updateAnime: UpdateAnime = Injekt.get(),
) : StateScreenModel<MigrateAnimeDialogScreenModel.State>(State()) {

    /**
     * Suspends until the work is done; a failure after the episode fetch propagates to the caller,
     * while the finally still clears isMigrating.
     */
    suspend fun migrateAnime(oldAnime: Anime, newAnime: Anime, replace: Boolean) = withIOContext {
        mutableState.update { it.copy(isMigrating = true) }
        try {
            // A failed fetch still moves the rest; the episodes come with the target's next refresh.
            try {
                // If the source is not loaded, the fetch is skipped; the sync has to finish before
                // the target's episodes are read back below, or there would be fewer episodes to
                // mark.
                sourceManager.get(newAnime.source)?.let { syncEpisodesWithSource.await(it.getEpisodeList(newAnime.toSAnime()), newAnime, it) }
            } catch (e: Exception) {
                logcat(LogPriority.WARN) { "Episodes of ${newAnime.title} failed: $e" }
            }

            val oldEpisodes = episodeRepository.getEpisodeByAnimeId(oldAnime.id)
            // Seen status carries over as a maximum, not per episode: if old episodes 1, 2, 4 and
            // 5 are seen, new episodes 1 to 5 all become seen, including 3. Negative numbers are
            // left out here and in the updates.
            val maxSeen = oldEpisodes.filter { it.seen && it.episodeNumber >= 0 }.maxOfOrNull { it.episodeNumber }
            updateEpisode.awaitAll(
                episodeRepository.getEpisodeByAnimeId(newAnime.id)
                    .filter { it.episodeNumber >= 0 }
                    .map { episode ->
                        val previous = oldEpisodes.find { it.episodeNumber == episode.episodeNumber }
                        // Marks are only ever added: a target episode that is already seen,
                        // bookmarked or filler keeps that mark, and bookmark and filler come only
                        // from an old episode with the same number.
                        EpisodeUpdate(
                            id = episode.id,
                            seen = episode.seen || (maxSeen != null && episode.episodeNumber <= maxSeen),
                            bookmark = episode.bookmark || previous?.bookmark == true,
                            fillermark = episode.fillermark || previous?.fillermark == true,
                        )
                    },
            )
            // The target gets the ids of the old anime's categories.
            animeRepository.setAnimeCategories(newAnime.id, categoryRepository.getCategoriesByAnimeId(oldAnime.id).map { it.id })
            // Replacing takes the old anime out of the library with dateAdded 0; copying leaves it
            // untouched.
            if (replace) updateAnime.await(AnimeUpdate(id = oldAnime.id, favorite = false, dateAdded = 0))
            // A migration keeps the old date added, while a copy is stamped with the current time;
            // empty notes are passed as null.
            updateAnime.await(
                AnimeUpdate(
                    id = newAnime.id,
                    favorite = true,
                    dateAdded = if (replace) oldAnime.dateAdded else Instant.now().toEpochMilli(),
                    notes = oldAnime.notes.takeIf { it.isNotEmpty() },
                ),
            )
        } finally {
            mutableState.update { it.copy(isMigrating = false) }
        }
    }

    data class State(val isMigrating: Boolean = false)
}
