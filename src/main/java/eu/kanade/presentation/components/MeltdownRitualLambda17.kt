/*
 * Callback that advances shared state based on the list size. Variant 0 moves an Int stage from
 * size+8 to size+9 only when it sits exactly at size+8. For example, with 3 items, 11 becomes 12
 * and every other value is left alone, so repeated calls change it at most once. All other
 * variants set `expanded` to true when `shouldAutoExpandAuroraChaptersList` agrees, and never set
 * it back to false.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import eu.kanade.presentation.entries.manga.shouldAutoExpandAuroraChaptersList

class MeltdownRitualLambda17(
    val list: List<*>,
    val state: MutableState<*>,
    val variant: Int,
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Unit {
        when (variant) {
            0 -> {
                val stage = state as MutableState<Int>
                if (stage.value == list.size + 8) {
                    stage.value = list.size + 9
                }
            }

            1 -> {
                val expanded = state as MutableState<Boolean>
                if (shouldAutoExpandAuroraChaptersList(list.size, expanded.value)) {
                    expanded.value = true
                }
            }

            else -> {
                val expanded = state as MutableState<Boolean>
                if (shouldAutoExpandAuroraChaptersList(list.size, expanded.value)) {
                    expanded.value = true
                }
            }
        }
    }
}
