/*
 * Removes one slot from the code selection when it is tapped, provided the check on solved is
 * false and failed is not set. Later selections shift down by one, the removed card becomes usable
 * again and the slot statuses are reset.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState

class CouncilCodeLockKtExternalSyntheticLambda4(
    val position: Int,
    val solved: MutableState<Boolean>,
    val failed: MutableState<Boolean>,
    val selection: MutableState<List<Int>>,
    val used: MutableState<List<Boolean>>,
    val codeLength: Int,
    val statuses: MutableState<List<Int>>,
) : Function0<Any?> {
    override fun invoke(): Any? {
        if (!CouncilCodeLockKt.`CouncilCodeLockDialog_3csKH6Y$lambda$16`(solved) && !failed.value) {
            val size = selection.value.size
            // A tap on an empty slot, where position is at or past the selection size, does
            // nothing; e.g. with 2 cards selected, slot 2 is ignored.
            if (position < size) {
                // Drop the selection at this slot and free its card
                val list = selection.value.toMutableList()
                // removeAt returns the card index that sat in that slot, and that index is then
                // cleared in used.
                val removed = list.removeAt(position)
                selection.value = list
                val list1 = used.value.toMutableList()
                list1[removed] = false
                used.value = list1
                CouncilCodeLockKt.`CouncilCodeLockDialog_3csKH6Y$resetStatuses`(codeLength, statuses)
            }
        }
        return Unit
    }
}
