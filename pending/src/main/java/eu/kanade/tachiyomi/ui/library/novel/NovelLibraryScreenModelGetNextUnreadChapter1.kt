/*
 * Keeps the resume point and the result of a suspended getNextUnreadChapter call that takes a
 * Novel.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlin.coroutines.jvm.internal.ContinuationImpl
import tachiyomi.domain.entries.novel.model.Novel

// Continuation state for the suspending getNextUnreadChapter call on a novel.
internal class NovelLibraryScreenModelGetNextUnreadChapter1(
    val model: NovelLibraryScreenModel,
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {
    var label: Int = 0
    var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // Casting null to Novel? selects the Novel overload rather than the library item one.
        return model.getNextUnreadChapter(null as Novel?, this)
    }
}
