/*
 * Keeps the Novel and the resume point of a suspended getSortedNovelChapters call.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlin.coroutines.jvm.internal.ContinuationImpl
import tachiyomi.domain.entries.novel.model.Novel

// Continuation state for the suspending getSortedNovelChapters call.
internal class NovelLibraryScreenModelGetSortedNovelChapters1(
    val model: NovelLibraryScreenModel,
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {
    var novel0: Novel? = null
    var label: Int = 0
    var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing in the sign bit marks a resumption and leaves the other bits unchanged.
        label = label or Int.MIN_VALUE
        return model.getSortedNovelChapters(null, this)
    }
}
