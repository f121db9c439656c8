package eu.kanade.tachiyomi.ui.entries.anime

import kotlinx.coroutines.CoroutineScope
import tachiyomi.domain.items.episode.model.Episode

/** The coroutine of the delete-downloads confirmation: the episodes' videos leave the device. */
internal class AnimeScreenModel_deleteEpisodes_1(
    private val model: AnimeScreenModel,
    private val episodes: List<Episode>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.deleteDownloadedEpisodes(episodes)
    }
}
