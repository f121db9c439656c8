// ContinuationImpl is not public API of the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tachiyomi.data.achievement.handler

import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation for [RuleContextImpl.getChaptersRead].
 */
internal class ChaptersReadContinuation(
    val outer: RuleContextImpl,
    continuation: ContinuationImpl,
) : ContinuationImpl(continuation) {
    /**
     * Both counts start at 0 and live on this object, so their values carry over between
     * re-entries into getChaptersRead.
     */
    var mangaCount: Long = 0
    var animeCount: Long = 0
    var result: Any? = null
    var label: Int = 0

    /**
     * Saves the result, ORs Int.MIN_VALUE into label to set its sign bit while keeping the low
     * bits (label 1 turns negative), then re-enters getChaptersRead with null and this object.
     */
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        this.label = this.label or Int.MIN_VALUE
        return outer.getChaptersRead(null, this)
    }
}
