/*
 * Keeps the state of the suspended getNextUnreadChapter overload that takes a library item,
 * including an iterator held between resumptions.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.presentation.library.novel.NovelLibraryItem
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for the suspending getNextUnreadChapter call on a library item.
internal class NovelLibraryScreenModelGetNextUnreadChapter2(
    val model: NovelLibraryScreenModel,
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {
    var iterator1: Iterator<*>? = null
    var label: Int = 0
    var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // The NovelLibraryItem? cast picks this overload over the Novel one.
        return model.getNextUnreadChapter(null as NovelLibraryItem?, this)
    }
}
