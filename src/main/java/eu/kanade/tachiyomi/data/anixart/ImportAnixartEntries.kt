/*
 * Adds each planned action's candidate to the anime library in plan order, after looking it up by
 * url and source id. An entry already marked favourite is only counted. Otherwise the stored row,
 * or one newly stored from the candidate's fields, is marked favourite with the current time and
 * given the action's categories. Each action has its own try, so a failure is counted and the loop
 * goes on, while cancellation ends it.
 */
package eu.kanade.tachiyomi.data.anixart

import kotlinx.coroutines.CancellationException
import tachiyomi.data.anixart.AnixartImportPlanner
import tachiyomi.domain.category.anime.interactor.SetAnimeCategories
import tachiyomi.domain.entries.anime.interactor.GetAnimeByUrlAndSourceId
import tachiyomi.domain.entries.anime.interactor.NetworkToLocalAnime
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.model.AnimeUpdate
import tachiyomi.domain.entries.anime.repository.AnimeRepository

/**
 * Adds the planned entries to the anime library: each one is stored (if new), marked favourite
 * with today's date and put into its categories. An entry already in the library is left as it is.
 */
class ImportAnixartEntries(
    private val getAnimeByUrlAndSourceId: GetAnimeByUrlAndSourceId,
    private val networkToLocalAnime: NetworkToLocalAnime,
    private val animeRepository: AnimeRepository,
    private val setAnimeCategories: SetAnimeCategories,
) {

    /**
     * Without cancellation the three counts add up to the number of actions, since every action
     * raises exactly one of them.
     */
    data class Report(
        val added: Int,
        val alreadyInLibrary: Int,
        val failed: Int,
    )

    /** [onProgress] gets (entries done, entries total) after each entry. */
    suspend fun await(plan: AnixartImportPlanner.Plan, onProgress: (Int, Int) -> Unit): Report {
        var added = 0
        var alreadyInLibrary = 0
        var failed = 0
        plan.actions.forEachIndexed { index, action ->
            try {
                val candidate = action.candidate
                val existing = getAnimeByUrlAndSourceId.await(candidate.url, candidate.sourceId)
                // A null lookup also takes the else branch. A stored but non-favourite entry is
                // reused there instead of being stored a second time.
                if (existing?.favorite == true) {
                    alreadyInLibrary++
                } else {
                    val anime = existing ?: networkToLocalAnime.await(
                        Anime.create().copy(
                            source = candidate.sourceId,
                            url = candidate.url,
                            title = candidate.displayTitle,
                            thumbnailUrl = candidate.thumbnailUrl,
                        ),
                    )
                    animeRepository.updateAnime(
                        AnimeUpdate(id = anime.id, favorite = true, dateAdded = System.currentTimeMillis()),
                    )
                    if (action.categoryIds.isNotEmpty()) {
                        setAnimeCategories.await(anime.id, action.categoryIds.toList())
                    }
                    added++
                }
            } catch (e: CancellationException) {
                // CancellationException is an Exception, so without this rethrow the next catch
                // would count a cancelled import as a failure and keep looping.
                throw e
            } catch (_: Exception) {
                failed++
            }
            // Runs after failures too; with three actions it receives (1, 3), (2, 3), (3, 3).
            onProgress(index + 1, plan.actions.size)
        }
        return Report(added, alreadyInLibrary, failed)
    }
}
