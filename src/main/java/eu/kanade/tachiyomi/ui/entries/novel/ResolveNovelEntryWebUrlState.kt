// ContinuationImpl is internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.novelsource.NovelSource
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Keeps resolveNovelEntryWebUrl's locals and resume point between suspensions.
 */
internal class ResolveNovelEntryWebUrlState(completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var `L$1`: NovelSource? = null
    var `L$2`: String? = null
    var result: Any? = null
    var label: Int = 0

    // Marks the call as resumed and re-enters the suspend function with this state.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Only the sign bit is added, so the resume point survives in the low bits, e.g. 1 becomes
        // MIN_VALUE or 1.
        label = label or Integer.MIN_VALUE
        return (::resolveNovelEntryWebUrl as (Any?, Any?, Continuation<Any?>) -> Any?)(null, null, this)
    }
}
