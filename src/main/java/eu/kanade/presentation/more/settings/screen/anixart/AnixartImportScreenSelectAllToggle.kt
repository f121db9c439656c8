/*
 * Sets selectAll to the given value, but only while the model's state is PickSources. Any other
 * state is written back unchanged.
 */
package eu.kanade.presentation.more.settings.screen.anixart

internal class AnixartSelectAllToggle(private val model: AnixartImportScreenModel) : (Boolean) -> Unit {
    override fun invoke(v: Boolean) {
        model.mutableState.run {
            // The loop retries compare-and-set until the state was not replaced between the read
            // and the write.
            while (true) {
                val expect = value
                val s = expect as AnixartImportScreenModel.State
                val next = if (s is AnixartImportScreenModel.State.PickSources) s.copy(selectAll = v) else s
                if (compareAndSet(expect, next)) break
            }
        }
    }
}
