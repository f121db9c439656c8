/*
 * Flips a novel's favorite flag through UpdateNovel. When favoriting it stamps dateAdded with the
 * current epoch milliseconds, and when removing it sets dateAdded to 0.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import java.time.Instant
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate
import tachiyomi.domain.items.novelchapter.interactor.SetNovelDefaultChapterFlags
import eu.kanade.domain.entries.novel.interactor.UpdateNovel
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal suspend fun BrowseNovelSourceScreenModel.applyNovelFavorite(novel: Novel) {
    // If UpdateNovel can't be resolved, the function returns without changing anything.
    val updateNovel = runCatching { Injekt.get<UpdateNovel>() }.getOrNull() ?: return
    val shouldFavorite = !novel.favorite
    val result = updateNovel.await(
        NovelUpdate(
            id = novel.id,
            favorite = shouldFavorite,
            dateAdded = when (shouldFavorite) {
                true -> Instant.now().toEpochMilli()
                false -> 0
            },
        ),
    )
    // Default chapter flags are applied only after a successful update that made the novel a
    // favorite.
    if (!result || !shouldFavorite) return

    runCatching { Injekt.get<SetNovelDefaultChapterFlags>() }
        .getOrNull()
        ?.await(novel)
}
