package eu.kanade.tachiyomi.ui.entries.anime

import eu.kanade.domain.entries.anime.interactor.UpdateAnime
import kotlinx.coroutines.CoroutineScope
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.model.AnimeUpdate
import kotlin.coroutines.Continuation

/** Renames the shown anime to [title] (blank titles are not stored). */
internal class AnimeScreenContent10111(
    private val updateAnime: UpdateAnime,
    private val success: AnimeScreenModel.State.Success,
    private val title: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (title.isNotBlank()) updateAnime.await(AnimeUpdate(id = success.anime.id, title = title.trim()))
    }
}

/** Puts the anime in exactly the checked categories ([categoryIds]). */
internal class AnimeScreenModel_moveAnimeToCategory_1(
    private val model: AnimeScreenModel,
    private val categoryIds: List<*>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.moveAnimeToCategory(categoryIds.map { it as Long })
    }
}

/** Adds [anime] to the library once its categories are chosen. */
internal class AnimeScreenModel_moveAnimeToCategoriesAndAddToLibrary_1(
    private val model: AnimeScreenModel,
    private val anime: Anime,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.updateAnime.awaitUpdateFavorite(anime.id, true)
    }
}
