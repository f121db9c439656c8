package eu.kanade.tachiyomi.data.library.novel

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import eu.kanade.domain.entries.novel.model.toSNovel
import eu.kanade.domain.items.novelchapter.model.sourceOrderUpdates
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadManager
import eu.kanade.tachiyomi.data.library.LibraryUpdateFailure
import eu.kanade.tachiyomi.ui.updates.pacing.LibraryUpdatePacingPolicy
import eu.kanade.tachiyomi.util.system.workManager
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Semaphore
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.download.service.DownloadPreferences
import tachiyomi.domain.entries.novel.interactor.GetNovel
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.model.NoChaptersException
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.library.novel.LibraryNovel
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.source.novel.model.SourceNotInstalledException
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

/**
 * The novel library update: for each library novel (of one category, or the whole library) that
 * the update restrictions do not skip, fetches the chapter list from its source and stores the
 * chapters the library does not hold yet. One run at a time under [TAG].
 */
class NovelLibraryUpdateJob(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    val context: Context get() = applicationContext
    val sourceManager: NovelSourceManager = Injekt.get()
    val libraryPreferences: LibraryPreferences = Injekt.get()
    val getNovel: GetNovel = Injekt.get()
    val novelDownloadManager: NovelDownloadManager = Injekt.get()
    val pacingPolicy: LibraryUpdatePacingPolicy = Injekt.get()
    val notifier = NovelLibraryUpdateNotifier(context)
    private val novelRepository: NovelRepository = Injekt.get()
    private val chapterRepository: NovelChapterRepository = Injekt.get()
    private val downloadPreferences: DownloadPreferences = Injekt.get()

    /** The novels of this run, and the categories each is in. */
    var novelToUpdate: List<LibraryNovel> = emptyList()
    var novelCategoryIdsByNovelId: Map<Long, List<Long>> = emptyMap()

    override suspend fun doWork(): Result = coroutineScope { doWorkBody(this) }

    /** Picks the novels to update, then updates them, a few sources at a time. */
    suspend fun updateChapterList(isManualRun: Boolean) {
        val categoryId = inputData.getLong(KEY_CATEGORY, -1L)
        // A retry from the update errors names its novels; they are updated whatever the restrictions say.
        val novelIds = inputData.getLongArray(KEY_NOVELS)?.toSet()
        val rows = novelRepository.getLibraryNovel()
        novelCategoryIdsByNovelId = rows.groupBy({ it.id }, { it.category })
        val restrictions = libraryPreferences.autoUpdateItemRestrictions().get()
        val now = System.currentTimeMillis()
        novelToUpdate = rows
            .filter { categoryId == -1L || it.category == categoryId }
            .filter { novelIds == null || it.id in novelIds }
            .distinctBy { it.id }
            .filter { novelIds != null || getNovelAutoUpdateSkipReason(it, restrictions, now) == null }
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.novel.title })

        coroutineScope {
            updateChapterListBody(
                job = this@NovelLibraryUpdateJob,
                semaphore = Semaphore(5),
                currentlyUpdating = CopyOnWriteArrayList(),
                progressCount = AtomicInteger(0),
                updatedCount = AtomicInteger(0),
                failedCount = AtomicInteger(0),
                newUpdates = CopyOnWriteArrayList(),
                failedUpdates = CopyOnWriteArrayList(),
                isManualRun = isManualRun,
            )
        }
    }

    suspend fun withUpdateNotification(
        updatingNovel: CopyOnWriteArrayList<Novel>,
        novel: Novel,
        completed: AtomicInteger,
        updated: AtomicInteger,
        failed: AtomicInteger,
        block: suspend () -> Unit,
    ) = coroutineScope { withUpdateNotificationBlock(this, updatingNovel, novel, completed, updated, failed, block) }

    suspend fun updateNovel(
        novel: Novel,
        newUpdates: CopyOnWriteArrayList<Pair<Novel, Int>>,
        updatedCount: AtomicInteger,
        failedUpdates: CopyOnWriteArrayList<LibraryUpdateFailure>,
        wasManualRun: Boolean,
        errorCount: AtomicInteger,
    ) = updateNovelChapters(novel, newUpdates, updatedCount, failedUpdates, wasManualRun, errorCount)

    /**
     * Fetches the novel's chapter list and stores the chapters not held yet (by url), moving the held
     * ones to their place in the list; returns the new ones. The source's first chapter is the
     * newest, so it gets the lowest source order.
     */
    suspend fun updateNovel(novel: Novel): List<NovelChapter> {
        val source = sourceManager.get(novel.source) ?: throw SourceNotInstalledException(novel.source)
        val chapters = source.getChapterList(novel.toSNovel())
        if (chapters.isEmpty()) throw NoChaptersException()
        val known = chapterRepository.getChapterByNovelId(novel.id).associateBy { it.url }
        val fresh = chapters.withIndex().filter { it.value.url !in known }
        if (fresh.isEmpty()) return emptyList()
        val now = System.currentTimeMillis()
        chapterRepository.updateAllChapters(chapters.sourceOrderUpdates(known))
        Injekt.get<NovelDatabaseHandler>().await(inTransaction = true) {
            fresh.forEach { (index, chapter) ->
                novel_chaptersQueries.insert(
                    novel.id, chapter.url, chapter.name, chapter.scanlator, false, false, 0,
                    chapter.chapter_number.toDouble(), index.toLong(), now, chapter.date_upload, null, 0,
                )
            }
        }
        novelRepository.updateNovel(NovelUpdate(id = novel.id, lastUpdate = now))
        val freshUrls = fresh.mapTo(mutableSetOf()) { it.value.url }
        return chapterRepository.getChapterByNovelId(novel.id).filter { it.url in freshUrls }
    }

    /** The new chapters to download at once: all of them while "download new chapters" is on, else none. */
    fun filterChaptersForDownload(novel: Novel, chapters: List<NovelChapter>, categoryIds: List<Long>): List<NovelChapter> =
        if (downloadPreferences.downloadNewChapters().get()) chapters.sortedByDescending { it.sourceOrder } else emptyList()

    companion object {
        private const val TAG = "NovelLibraryUpdate"
        private const val KEY_CATEGORY = "category"
        private const val KEY_NOVELS = "novels"

        /**
         * Starts an update of the library, of the category [categoryId] or of the novels [novelIds], now; false when one is
         * already running (nothing new is started).
         */
        fun startNow(context: Context, categoryId: Long? = null, novelIds: List<Long>? = null): Boolean {
            val pending = runBlocking { context.workManager.getWorkInfosForUniqueWorkFlow(TAG).first() }
            if (pending.any { !it.state.isFinished }) return false
            val request = OneTimeWorkRequestBuilder<NovelLibraryUpdateJob>()
                .addTag(TAG)
                .addTag("$TAG-manual")
                .setInputData(workDataOf(KEY_CATEGORY to (categoryId ?: -1L), KEY_NOVELS to novelIds?.toLongArray()))
                .build()
            context.workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, request)
            return true
        }
    }
}
