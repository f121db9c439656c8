/*
 * Holds the suspension state of a coroutine continuation, recording the resumed result and a label
 * on each resume.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tachiyomi.data.achievement.migration

import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class AchievementMigrationHelperMergeIntoTiered1 protected constructor() : ContinuationImpl(null) {
    var label = 0
    var result: Any? = null

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // ORing with Int.MIN_VALUE sets just the sign bit and keeps the lower 31 bits, e.g. label
        // 2 becomes -2147483646.
        this.label = this.label or Int.MIN_VALUE

        throw NullPointerException()
    }
}
