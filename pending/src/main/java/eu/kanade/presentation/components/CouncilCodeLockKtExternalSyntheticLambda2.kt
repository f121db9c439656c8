/*
 * Handles a tap on the card at index in a code-lock puzzle whose state lives in shared
 * MutableState lists. Nothing happens once solved or failed is set. A face-down card is only
 * turned face up on the first tap; a later tap on an unused card appends its index to the
 * selection. When the selection reaches codeLength, every slot is scored against code, which
 * either sets solved or sets failed and launches a follow-up coroutine. Each list is copied,
 * changed and written back rather than edited in place, so each MutableState is given a new list.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CouncilCodeLockKtExternalSyntheticLambda2(
    val index: Int,
    val codeLength: Int,
    val solved: MutableState<Boolean>,
    val failed: MutableState<Boolean>,
    val revealed: MutableState<List<Boolean>>,
    val used: MutableState<List<Boolean>>,
    val selection: MutableState<List<Int>>,
    val symbols: List<*>,
    val code: List<*>,
    val scope: CoroutineScope,
    val statuses: MutableState<List<Int>>,
) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        if (!solved.value) {
            if (!failed.value) {
                // revealed and used are indexed without bounds checks, so index must be within
                // both lists; statuses must hold at least codeLength entries.
                if (!revealed.value[index]) {
                    val list = revealed.value.toMutableList()
                    list[index] = true
                    revealed.value = list
                } else {
                    if (!used.value[index]) {
                        val size = selection.value.size
                        // Taps beyond codeLength selections are ignored, and a card already marked
                        // used cannot be picked twice.
                        if (size < codeLength) {
                            val list = used.value.toMutableList()
                            list[index] = true
                            used.value = list
                            selection.value = selection.value + index
                            // A full selection is checked against the code: 1 marks a match, 2 a miss
                            if (selection.value.size == codeLength) {
                                val list1 = statuses.value.toMutableList()
                                val size1 = selection.value.size
                                var allCorrect = true
                                var i = 0
                                while (i < size1) {
                                    // Slot i compares the symbol of the i-th selected card with
                                    // code[i]; e.g. selection [4, 1] with symbols[4] == code[0]
                                    // and symbols[1] != code[1] yields statuses 1, 2 and a
                                    // failure.
                                    val areEqual = symbols[selection.value[i]] == code[i]
                                    list1[i] = if (areEqual) 1 else 2
                                    if (!areEqual) {
                                        allCorrect = false
                                    }
                                    i++
                                }
                                statuses.value = list1
                                if (allCorrect) {
                                    solved.value = true
                                } else {
                                    failed.value = true
                                    // failed is set before the coroutine starts, so further taps
                                    // are ignored while it stays set; the coroutine receives the
                                    // same state holders.
                                    val validate = `CouncilCodeLockKt$CouncilCodeLockDialog$validate$1`(
                                        symbols,
                                        code,
                                        failed,
                                        used,
                                        selection,
                                        codeLength,
                                        statuses,
                                        null,
                                    )
                                    scope.launch(block = validate as suspend CoroutineScope.() -> Unit)
                                }
                            }
                        }
                    }
                }
            }
        }
        return Unit
    }
}
