/*
 * Carries the resume result and step label for NovelScreenModel.getCategories; on resume it
 * re-enters that function with itself as the continuation.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class GetCategoriesContinuation(
    val model: NovelScreenModel,
    completion: ContinuationImpl,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        // Sign bit marks the continuation as being resumed
        label = label or Int.MIN_VALUE
        return NovelScreenModel.`_access$getCategories`(model, this)
    }
}
