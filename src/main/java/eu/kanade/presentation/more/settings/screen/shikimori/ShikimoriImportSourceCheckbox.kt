/*
 * Draws a checkbox for one source choice and, when it is clicked, toggles that source's selection
 * in the screen model's PickSources state.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable

import eu.kanade.presentation.more.settings.screen.anixart.AnixartImportScreenModel

import kotlinx.coroutines.flow.update

internal class ShikimoriImportSourceCheckbox(private val choice: AnixartImportScreenModel.SourceChoice, private val model: ShikimoriImportScreenModel) :
    @Composable () -> Unit {
    @Composable
    override fun invoke() {
            val choice: AnixartImportScreenModel.SourceChoice = choice
            // The checked value comes from the choice captured at construction, so the box shows a
            // new value only once an instance is built from the updated state.
            Checkbox(
                checked = choice.selected,
                onCheckedChange = {
                    val sourceId = choice.id
                    model.mutableState.update { state ->
                        if (state is ShikimoriImportScreenModel.State.PickSources) {
                            // Matches by id rather than by position and flips the stored flag, not
                            // the captured one. Sources with other ids are kept as they are, and
                            // outside PickSources the click is ignored.
                            state.copy(
                                sources = state.sources.map { source ->
                                    if (source.id == sourceId) source.copy(selected = !source.selected) else source
                                },
                            )
                        } else {
                            state
                        }
                    }
                },
            )
    }
}
