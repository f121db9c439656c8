/*
 * Click callback for one review row. Action 0 opens manual search for that row's index, and any
 * other value clears the row's selection. In both cases the row's dialog flag is reset to false
 * afterwards.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import androidx.compose.runtime.MutableState

internal class ShikimoriImportRowAction(
    private val screenModel: ShikimoriImportScreenModel,
    private val index: Int,
    private val showManualSearchDialog: MutableState<Boolean>,
    private val action: Int,
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                screenModel.openManualSearch(index)
                showManualSearchDialog.value = false
            }
            else -> {
                screenModel.setSelection(index, null)
                showManualSearchDialog.value = false
            }
        }
    }
}
