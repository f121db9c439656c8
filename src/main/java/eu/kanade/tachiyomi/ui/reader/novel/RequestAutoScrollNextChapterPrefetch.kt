/*
 * Function reference that asks the screen model to prefetch the next chapter once, doing nothing
 * while the novel, chapter or source is missing.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import kotlin.jvm.internal.FunctionReferenceImpl

internal class RequestAutoScrollNextChapterPrefetch(
    receiver: NovelReaderScreenModel,
) : FunctionReferenceImpl(
    0,
    receiver,
    NovelReaderScreenModel::class.java,
    "requestAutoScrollNextChapterPrefetch",
    "requestAutoScrollNextChapterPrefetch()V",
    0,
), Function0<Any?> {
    override fun invoke() {
        val viewModel = receiver as NovelReaderScreenModel
        if (viewModel.hasTriggeredNextChapterPrefetch) return
        val novel = viewModel.currentNovel ?: return
        val chapter = viewModel.currentChapter ?: return
        val source = viewModel.sourceManager.get(novel.source) ?: return

        // The flag is set only after every lookup succeeds, so a call made before loading finishes
        // can still trigger the prefetch later.
        viewModel.hasTriggeredNextChapterPrefetch = true
        viewModel.scheduleNextChapterPrefetch(novel, chapter, source)
    }
}
