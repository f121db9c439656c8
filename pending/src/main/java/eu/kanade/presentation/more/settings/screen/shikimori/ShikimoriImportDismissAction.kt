/*
 * Confirms the import warning by starting the catalog import on the screen model and then hiding
 * the dialog flag.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import androidx.compose.runtime.MutableState

internal class ShikimoriImportDismissAction(
    private val screenModel: ShikimoriImportScreenModel,
    private val markShown: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        screenModel.startCatalogImport()
        markShown.value = false
    }
}
