/*
 * Click handler for one speed preset: it writes the preset's batch size and concurrency into the
 * temporary text states, passes both to their setters, and logs the speed label with the preset
 * label.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState

class SpeedPresetSelection(
    private val batch: Int,
    private val concurrency: Int,
    private val onSetGeminiBatchSize: (Int) -> Unit,
    private val onSetGeminiConcurrency: (Int) -> Unit,
    private val speedLabel: String,
    private val label: String,
    private val tempBatch: MutableState<String>,
    private val tempConcurrency: MutableState<String>,
    private val onAddLog: (String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // The temporary states hold strings, so the ints are converted to text; for example, batch
        // 4 is stored as "4".
        tempBatch.value = batch.toString()
        tempConcurrency.value = concurrency.toString()
        onSetGeminiBatchSize(batch)
        onSetGeminiConcurrency(concurrency)
        logPair(speedLabel, label, onAddLog)
    }
}
