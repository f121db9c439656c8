/*
 * Holds the suspended state of NovelScreenModel.fetchNovelFromSource between suspension points: a
 * flag, the Success state and the fetched SNovel, plus the resume result and the step label.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.novelsource.model.SNovel
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class FetchNovelFromSourceContinuation(
    val model: NovelScreenModel,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var savedFlag: Boolean = false
    var savedState: NovelScreenModel.State.Success? = null
    var savedNovel: SNovel? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sign bit marks the continuation as being resumed
        label = label or Int.MIN_VALUE
        // Resuming re-enters fetchNovelFromSource with this object, so the call continues from
        // label and the saved fields.
        return NovelScreenModel.`_access$fetchNovelFromSource`(model, null, false, this)
    }
}
