/*
 * Holds the suspended state of NovelScreenModel.fetchChaptersFromSource between suspension points:
 * a flag, the Success state and three longs, plus the resume result and the step label.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FetchChaptersFromSourceContinuation(
    val model: NovelScreenModel,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var savedFlag: Boolean = false
    var savedState: NovelScreenModel.State.Success? = null
    var savedLong0: Long = 0L
    var savedLong1: Long = 0L
    var savedLong3: Long = 0L
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sign bit marks the continuation as being resumed
        label = label or Int.MIN_VALUE
        // Resumes by calling fetchChaptersFromSource again through the model's access helper,
        // handing over this object so the call continues from label and the saved fields.
        return NovelScreenModel.`_access$fetchChaptersFromSource`(model, null, false, this)
    }
}
