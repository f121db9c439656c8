/*
 * Reads and updates novel chapters in the novel database. Both update methods go through one
 * private extension on NovelDatabase, which passes every field of a NovelChapterUpdate to the
 * update query. Reads map rows with mapChapter, passed as a function reference, so the query
 * builds NovelChapter objects directly.
 */
package tachiyomi.data.items.novelchapter

import kotlinx.coroutines.flow.Flow
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository

class NovelChapterRepositoryImpl(
    private val handler: NovelDatabaseHandler,
) : NovelChapterRepository {

    /**
     * A single update runs as one await with no transaction around it.
     */
    override suspend fun updateChapter(chapterUpdate: NovelChapterUpdate) {
        handler.await { update(chapterUpdate) }
    }

    /** All updates land in one transaction, so observers see them together. */
    override suspend fun updateAllChapters(chapterUpdates: List<NovelChapterUpdate>) {
        // Each update runs on the same transaction thread, and any failure rolls back every update
        // in the list.
        handler.await(inTransaction = true) {
            chapterUpdates.forEach { update(it) }
        }
    }

    /**
     * Declared on NovelDatabase so it can run inside the handler's block, where the database is
     * the receiver. Every column comes from the update, including novel_id, url, date_fetch and
     * version; only is_syncing is fixed at 0.
     */
    private fun tachiyomi.novel.data.NovelDatabase.update(chapterUpdate: NovelChapterUpdate) {
        novel_chaptersQueries.update(
            novel_id = chapterUpdate.novelId,
            url = chapterUpdate.url,
            name = chapterUpdate.name,
            scanlator = chapterUpdate.scanlator,
            read = chapterUpdate.read,
            bookmark = chapterUpdate.bookmark,
            last_page_read = chapterUpdate.lastPageRead,
            chapter_number = chapterUpdate.chapterNumber,
            source_order = chapterUpdate.sourceOrder,
            date_fetch = chapterUpdate.dateFetch,
            date_upload = chapterUpdate.dateUpload,
            date_upload_raw = chapterUpdate.dateUploadRaw,
            version = chapterUpdate.version,
            is_syncing = 0,
            id = chapterUpdate.id,
        )
    }

    override suspend fun getChapterById(id: Long): NovelChapter? =
        handler.awaitOneOrNull { novel_chaptersQueries.getChapterById(id, ::mapChapter) }

    /**
     * applyScanlatorFilter is handed to the query unchanged; how it narrows the chapters is
     * decided in the SQL.
     */
    override suspend fun getChapterByNovelId(novelId: Long, applyScanlatorFilter: Boolean): List<NovelChapter> =
        handler.awaitList { novel_chaptersQueries.getChaptersByNovelId(novelId, applyScanlatorFilter, ::mapChapter) }

    /**
     * The returned flow re-runs the same query, with the same filter flag, whenever its tables
     * change.
     */
    override suspend fun getChapterByNovelIdAsFlow(novelId: Long, applyScanlatorFilter: Boolean): Flow<List<NovelChapter>> =
        handler.subscribeToList { novel_chaptersQueries.getChaptersByNovelId(novelId, applyScanlatorFilter, ::mapChapter) }

    override suspend fun getScanlatorsByNovelId(novelId: Long): List<String> =
        handler.awaitList { novel_chaptersQueries.getScanlatorsByNovelId(novelId) }

    override fun getScanlatorsByNovelIdAsFlow(novelId: Long): Flow<List<String>> =
        handler.subscribeToList { novel_chaptersQueries.getScanlatorsByNovelId(novelId) }

    /**
     * Parameters follow the column order in which the query hands them over, so a new column must
     * be added here in the same place; NovelChapter is built with named arguments, so its own
     * order does not matter.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun mapChapter(
        id: Long,
        novelId: Long,
        url: String,
        name: String,
        scanlator: String?,
        read: Boolean,
        bookmark: Boolean,
        lastPageRead: Long,
        chapterNumber: Double,
        sourceOrder: Long,
        dateFetch: Long,
        dateUpload: Long,
        dateUploadRaw: String?,
        lastModifiedAt: Long,
        version: Long,
        isSyncing: Long,
    ): NovelChapter = NovelChapter(
        id = id,
        novelId = novelId,
        read = read,
        bookmark = bookmark,
        lastPageRead = lastPageRead,
        dateFetch = dateFetch,
        sourceOrder = sourceOrder,
        url = url,
        name = name,
        dateUpload = dateUpload,
        dateUploadRaw = dateUploadRaw,
        chapterNumber = chapterNumber,
        scanlator = scanlator,
        lastModifiedAt = lastModifiedAt,
        version = version,
    )
}
