package eu.kanade.tachiyomi.ui.entries.novel

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate

/**
 * The coroutine bodies the chapter settings actions launch. A filter, sort or display block writes
 * its flag into its own bits of the novel's chapter flags, as the novel stood when the action ran.
 */
internal open class NovelChapterFlagsBlock(
    private val model: NovelScreenModel,
    private val novel: Novel,
    private val flag: Long,
    private val mask: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flags = model.setNovelChapterFlags
        flags.novelRepository.updateNovel(NovelUpdate(id = novel.id, chapterFlags = flags.setFlag(novel.chapterFlags, flag, mask)))
    }
}

internal class SetUnreadFilterBlock(model: NovelScreenModel, novel: Novel, flag: Long) :
    NovelChapterFlagsBlock(model, novel, flag, NovelScreenModel.UNREAD_MASK)

internal class SetDownloadedFilterBlock(model: NovelScreenModel, novel: Novel, flag: Long) :
    NovelChapterFlagsBlock(model, novel, flag, NovelScreenModel.DOWNLOADED_MASK)

internal class SetSortingBlock(model: NovelScreenModel, novel: Novel, type: Long) :
    NovelChapterFlagsBlock(model, novel, type, NovelScreenModel.SORT_DESC)

internal class SetDisplayModeBlock(model: NovelScreenModel, novel: Novel, mode: Long) :
    NovelChapterFlagsBlock(model, novel, mode, NovelScreenModel.DISPLAY_NUMBER)

/** The bookmarked filter goes through the model's own setBookmarkedFilter. */
internal class SetBookmarkedFilterBlock(
    private val model: NovelScreenModel,
    private val novel: Novel,
    private val flag: Long,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.setBookmarkedFilter(novel, flag)
}

/** The novel's chapter flags become the default ones; with [applyToExisting] every library novel takes them too. */
internal class SetCurrentSettingsAsDefaultBlock(
    private val model: NovelScreenModel,
    private val novel: Novel,
    private val applyToExisting: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.defaultChapterFlags.set(novel.chapterFlags)
        if (!applyToExisting) return
        val repository = model.setNovelChapterFlags.novelRepository
        repository.updateAllNovel(repository.getNovelFavorites().map { NovelUpdate(id = it.id, chapterFlags = novel.chapterFlags) })
    }
}

/** The novel's chapter flags go back to the default ones. */
internal class ResetToDefaultSettingsBlock(
    private val model: NovelScreenModel,
    private val completion: Continuation<Unit>?,
    private val novel: Novel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        model.setNovelChapterFlags.novelRepository.updateNovel(NovelUpdate(id = novel.id, chapterFlags = model.defaultChapterFlags.get()))
    }
}

internal class ShowChangeCategoryDialogBlock(
    private val model: NovelScreenModel,
    private val completion: Continuation<Unit>?,
    private val novel: Novel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = model.showChangeCategoryDialog(novel)
}
