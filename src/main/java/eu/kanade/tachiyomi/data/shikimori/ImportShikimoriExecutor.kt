/*
 * Adds planned import actions to the local library one at a time. execute walks the actions in
 * order, calls addToLibrary for each, and counts each outcome as added, already present or failed.
 * It reports progress after every action, whether or not that action succeeded. addToLibrary
 * builds a bare entry from the action's candidate and lets the matching NetworkToLocal interactor
 * return the stored entry. Only when that entry is not yet a favourite does it mark it favourite
 * with the current time and assign the action's categories. Anime, ranobe (stored as novels) and
 * manga take the same steps through their own interactor and repository.
 */
package eu.kanade.tachiyomi.data.shikimori

import kotlinx.coroutines.CancellationException
import tachiyomi.data.shikimori.ShikimoriImportMediaType
import tachiyomi.data.shikimori.ShikimoriImportPlanner
import tachiyomi.domain.category.anime.interactor.SetAnimeCategories
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import tachiyomi.domain.category.novel.interactor.SetNovelCategories
import tachiyomi.domain.entries.anime.interactor.NetworkToLocalAnime
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.model.AnimeUpdate
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.entries.manga.interactor.NetworkToLocalManga
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.model.MangaUpdate
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.entries.novel.interactor.NetworkToLocalNovel
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate
import tachiyomi.domain.entries.novel.repository.NovelRepository

/**
 * Adds the planned Shikimori entries to the library of their media type (anime to the anime
 * library, manga to the manga library, ranobe to the novel library): each one is stored if new,
 * marked favourite with today's date and put into its categories. An entry already in the library
 * is left as it is. This build has no tracker binding, so none is bound.
 */
class ImportShikimoriExecutor(
    private val networkToLocalAnime: NetworkToLocalAnime,
    private val animeRepository: AnimeRepository,
    private val setAnimeCategories: SetAnimeCategories,
    private val networkToLocalNovel: NetworkToLocalNovel,
    private val novelRepository: NovelRepository,
    private val setNovelCategories: SetNovelCategories,
    private val networkToLocalManga: NetworkToLocalManga,
    private val mangaRepository: MangaRepository,
    private val mangaCategoryRepository: MangaCategoryRepository,
) {

    /**
     * execute always passes 0 for trackerBound, so that count is 0 in every report.
     */
    data class Report(
        val added: Int,
        val alreadyInLibrary: Int,
        val failed: Int,
        val trackerBound: Int,
    )

    /** [onProgress] gets (actions done, actions total) after each action. */
    suspend fun execute(actions: List<ShikimoriImportPlanner.Action>, onProgress: (Int, Int) -> Unit): Report {
        /**
         * The counters live only for one call, so the executor keeps no state between runs.
         */
        var added = 0
        var alreadyInLibrary = 0
        var failed = 0
        actions.forEachIndexed { index, action ->
            try {
                // A false result, meaning the entry is already a favourite, counts as already in
                // library and not as a failure.
                if (addToLibrary(action)) added++ else alreadyInLibrary++
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                failed++
            }
            // Called after every action, failed ones included. For three actions it reports (1,3),
            // (2,3) and (3,3); for an empty list it is never called.
            onProgress(index + 1, actions.size)
        }
        return Report(added, alreadyInLibrary, failed, 0)
    }

    /** True when the entry was added, false when it already was in the library. */
    private suspend fun addToLibrary(action: ShikimoriImportPlanner.Action): Boolean {
        val candidate = action.candidate
        // One timestamp per action, used as the dateAdded of the newly favourited entry.
        val now = System.currentTimeMillis()
        when (action.entry.mediaType) {
            ShikimoriImportMediaType.ANIME -> {
                // The interactor gets a fresh entry with only source, url, title and thumbnail
                // set. The id of the entry it returns is the one updated below.
                val anime = networkToLocalAnime.await(
                    Anime.create().copy(
                        source = candidate.sourceId,
                        url = candidate.url,
                        title = candidate.displayTitle,
                        thumbnailUrl = candidate.thumbnailUrl,
                    ),
                )
                // An entry that is already a favourite is left untouched, with no date change and
                // no category change.
                if (anime.favorite) return false
                // Favourite and date are written before the categories. If setting the categories
                // throws, the entry stays favourited and execute counts the action as failed.
                animeRepository.updateAnime(AnimeUpdate(id = anime.id, favorite = true, dateAdded = now))
                // An empty category set skips the call, so the entry's categories are not changed.
                if (action.categoryIds.isNotEmpty()) setAnimeCategories.await(anime.id, action.categoryIds.toList())
            }
            // Ranobe entries go to the novel library through the novel interactor and repository.
            ShikimoriImportMediaType.RANOBE -> {
                val novel = networkToLocalNovel.await(
                    Novel.create().copy(
                        source = candidate.sourceId,
                        url = candidate.url,
                        title = candidate.displayTitle,
                        thumbnailUrl = candidate.thumbnailUrl,
                    ),
                )
                if (novel.favorite) return false
                novelRepository.updateNovel(NovelUpdate(id = novel.id, favorite = true, dateAdded = now))
                if (action.categoryIds.isNotEmpty()) setNovelCategories.await(novel.id, action.categoryIds.toList())
            }
            ShikimoriImportMediaType.MANGA -> {
                val manga = networkToLocalManga.await(
                    Manga.create().copy(
                        source = candidate.sourceId,
                        url = candidate.url,
                        title = candidate.displayTitle,
                        thumbnailUrl = candidate.thumbnailUrl,
                    ),
                )
                if (manga.favorite) return false
                mangaRepository.updateManga(MangaUpdate(id = manga.id, favorite = true, dateAdded = now))
                // Manga categories are set through the repository directly rather than through an
                // interactor.
                if (action.categoryIds.isNotEmpty()) mangaCategoryRepository.setMangaCategories(manga.id, action.categoryIds.toList())
            }
        }
        return true
    }
}
