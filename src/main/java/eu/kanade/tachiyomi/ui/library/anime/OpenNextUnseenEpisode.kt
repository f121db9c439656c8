/*
 * Looks up the next unseen episode of a library anime and opens it; when none is found, nothing
 * happens.
 */
package eu.kanade.tachiyomi.ui.library.anime

import android.content.Context
import tachiyomi.domain.library.anime.LibraryAnime

internal suspend fun openNextUnseenEpisode(
    screenModel: AnimeLibraryScreenModel,
    libraryAnime: LibraryAnime,
    context: Context,
) {
    screenModel.getNextUnseenEpisode(libraryAnime.anime)?.let { episode ->
        AnimeLibraryTab.openEpisode(context, episode)
    }
}
