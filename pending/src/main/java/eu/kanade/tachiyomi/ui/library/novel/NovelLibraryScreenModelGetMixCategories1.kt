/*
 * Keeps the state of a suspended getMixCategories call between resumptions.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for the suspending getMixCategories call.
internal class NovelLibraryScreenModelGetMixCategories1(
    val model: NovelLibraryScreenModel,
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {
    /**
     * These three fields keep a collection and an iterator in progress while the call is
     * suspended.
     */
    var collection3: Collection<*>? = null
    var iterator4: Iterator<*>? = null
    var collection7: Collection<*>? = null
    var label: Int = 0
    var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // Resumes by calling getMixCategories again with this object as the continuation.
        return model.getMixCategories(null, this)
    }
}
