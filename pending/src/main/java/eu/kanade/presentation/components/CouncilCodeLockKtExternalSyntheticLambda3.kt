/*
 * Clears the whole code selection in the lock puzzle. When the check on solved is false and failed
 * is not set, each selected card is marked unused again, the selection is emptied and the slot
 * statuses are reset through resetStatuses with codeLength.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState

class CouncilCodeLockKtExternalSyntheticLambda3(
    val solved: MutableState<Boolean>,
    val failed: MutableState<Boolean>,
    val used: MutableState<List<Boolean>>,
    val selection: MutableState<List<Int>>,
    val codeLength: Int,
    val statuses: MutableState<List<Int>>,
) : Function0<Any?> {
    override fun invoke(): Any? {
        if (!CouncilCodeLockKt.`CouncilCodeLockDialog_3csKH6Y$lambda$16`(solved) && !failed.value) {
            // Free every selected card, then clear the selection
            val list = used.value.toMutableList()
            // Each index in selection must be a valid position in used; a duplicate just clears
            // the same entry twice.
            for (number in selection.value) {
                list[number] = false
            }
            used.value = list
            selection.value = emptyList()
            CouncilCodeLockKt.`CouncilCodeLockDialog_3csKH6Y$resetStatuses`(codeLength, statuses)
        }
        return Unit
    }
}
