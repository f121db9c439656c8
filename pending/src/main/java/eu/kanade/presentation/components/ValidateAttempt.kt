package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

// After a short delay, clears the error flash and keeps only the correctly placed selections.
internal suspend fun validateAttempt(
    cardWords: List<String>,
    words: List<String>,
    errorFlash: MutableState<Boolean>,
    usedList: MutableState<List<Boolean>>,
    seq: MutableState<List<Int>>,
    n: Int,
    slotStatusList: MutableState<List<Boolean>>,
) {
    delay(1200)
    errorFlash.value = false
    val newUsed = usedList.value.toMutableList()
    // Only correct picks before the first mismatch are kept, so no kept pick moves to an
    // earlier position.
    val newSeq = mutableListOf<Int>()
    var mismatched = false
    // Correct slots before the first mismatch stay; the rest are freed up to be reused elsewhere
    seq.value.forEachIndexed { i, selectedIdx ->
        if (!mismatched && cardWords[selectedIdx] == words[i]) {
            // Every seq position i needs a matching words[i], so seq must never be longer than
            // words.
            newSeq += selectedIdx
        } else {
            mismatched = true
            newUsed[selectedIdx] = false
        }
    }
    usedList.value = newUsed
    seq.value = newSeq
    resetStatuses(n, slotStatusList)
}
