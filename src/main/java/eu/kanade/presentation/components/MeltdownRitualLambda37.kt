/*
 * Click callback with two behaviours, fixed by which public constructor builds it. The scope form
 * launches a coroutine that writes `index` into the Int state, so the write happens after `invoke`
 * returns. The reward form applies the reward and then marks its slot in `applied`.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The primary constructor is private so that `variant` always matches the types of `target` and
 * `holder`, which `invoke` casts without checks.
 */
class MeltdownRitualLambda37 private constructor(
    val variant: Int,
    val target: Any,
    val index: Int,
    val holder: Any,
) : () -> Unit {
    constructor(
        reward: VoidReward,
        applied: SnapshotStateList<Boolean>,
        index: Int,
    ) : this(1, reward, index, applied)

    constructor(
        scope: CoroutineScope,
        index: Int,
        state: MutableState<Int>,
    ) : this(0, scope, index, state)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Unit {
        when (variant) {
            0 -> {
                val scope = target as CoroutineScope
                val state = holder as MutableState<Int>
                scope.launch { state.value = index }
            }

            else -> {
                val reward = target as VoidReward
                val applied = holder as SnapshotStateList<Boolean>
                // `onApply` runs before the flag is set, so if it throws, `applied[index]` stays
                // unchanged. `index` must lie inside the list, or the assignment throws.
                reward.onApply()
                applied[index] = true
            }
        }
    }
}
