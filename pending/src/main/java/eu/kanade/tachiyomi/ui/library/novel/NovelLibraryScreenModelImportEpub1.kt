/*
 * Keeps the resume point and the result of a suspended importEpub call.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlin.coroutines.jvm.internal.ContinuationImpl

// Continuation state for the suspending importEpub call.
internal class NovelLibraryScreenModelImportEpub1(
    val model: NovelLibraryScreenModel,
    impl: ContinuationImpl?,
) : ContinuationImpl(impl) {
    var label: Int = 0
    var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        label = label or Int.MIN_VALUE
        // Calls importEpub again and passes this object so that the call continues from label.
        return model.importEpub(null, this)
    }
}
