/*
 * Writes novel changes through the repository in three ways: a given partial update passed on
 * unchanged, a merge of source-fetched details into a stored novel, or an update of the cover
 * timestamp alone. The source merge decides title and cover separately. A remote title is taken
 * only for non-favorite novels. A new cover is taken only when the fetch is manual, the stored
 * thumbnail is missing or the novel is not yet initialized, and no custom cover file exists.
 */
package eu.kanade.domain.entries.novel.interactor

import eu.kanade.domain.entries.novel.model.normalizeNovelDescription
import eu.kanade.tachiyomi.data.cache.NovelCoverCache
import eu.kanade.tachiyomi.novelsource.model.SNovel
import java.time.Instant
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate
import tachiyomi.domain.entries.novel.repository.NovelRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class UpdateNovel(
    val novelRepository: NovelRepository,
) {

    suspend fun await(novelUpdate: NovelUpdate): Boolean = novelRepository.updateNovel(novelUpdate)

    suspend fun awaitUpdateFromSource(
        localNovel: Novel,
        remoteNovel: SNovel,
        manualFetch: Boolean = false,
    ): Boolean {
        // Reading the source title throws if it was never set. That case becomes an empty string,
        // which the next step turns into a null title.
        val remoteTitle = try {
            remoteNovel.title
        } catch (_: UninitializedPropertyAccessException) {
            ""
        }

        // if the title is empty string, we don't want to update the title
        val title = remoteTitle.takeIf { it.isNotEmpty() && !localNovel.favorite }

        val shouldUpdateCover = manualFetch || localNovel.thumbnailUrl.isNullOrEmpty() || !localNovel.initialized

        val hasValidCoverUrl = !remoteNovel.thumbnail_url.isNullOrEmpty()
        // The cover cache is only looked up when a new cover would be applied
        val hasCustomCover = shouldUpdateCover && hasValidCoverUrl &&
            Injekt.get<NovelCoverCache>().getCustomCoverFile(localNovel.id).exists()
        // A timestamp is produced only in the same cases where a thumbnail URL is written. For
        // example, a manual fetch with a non-empty remote URL and no custom cover gives the
        // current epoch millis, while an existing custom cover gives null.
        val coverLastModified = when {
            !shouldUpdateCover || !hasValidCoverUrl || hasCustomCover -> null
            else -> Instant.now().toEpochMilli()
        }

        val thumbnailUrl = remoteNovel.thumbnail_url?.takeIf {
            it.isNotEmpty() && shouldUpdateCover && !hasCustomCover
        }

        return novelRepository.updateNovel(
            NovelUpdate(
                id = localNovel.id,
                author = remoteNovel.author,
                coverLastModified = coverLastModified,
                description = normalizeNovelDescription(remoteNovel.description),
                genre = remoteNovel.getGenres(),
                status = remoteNovel.status.toLong(),
                thumbnailUrl = thumbnailUrl,
                updateStrategy = remoteNovel.update_strategy,
                title = title,
            ),
        )
    }

    /**
     * Builds an update that holds only the id and the current epoch-millis cover timestamp.
     */
    suspend fun awaitUpdateCoverLastModified(novelId: Long): Boolean {
        return novelRepository.updateNovel(
            NovelUpdate(
                id = novelId,
                coverLastModified = Instant.now().toEpochMilli(),
            ),
        )
    }
}
