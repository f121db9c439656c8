/*
 * Renders one row of the installed-extensions list, passing that index's extension and the open,
 * settings, uninstall, diagnostic and share callbacks to the shared row composable. Trusting is
 * not a plain callback: it writes the chosen extension into the shared trustState, which whatever
 * holds that state can then observe and react to.
 */
package eu.kanade.presentation.browse.novel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import eu.kanade.presentation.util.animateItemFastScroll
import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionItem

internal class NovelExtensionInstalledItems(
    private val items: List<Pair<NovelExtensionUiModel.Header, NovelExtensionItem>>,
    private val onOpenExtension: (NovelExtensionItem) -> Unit,
    private val onOpenExtensionSettings: (NovelExtensionItem) -> Unit,
    private val onUninstallExtension: (NovelExtensionItem) -> Unit,
    private val onCopyDiagnostic: (NovelExtensionItem) -> Unit,
    private val onShareApk: (NovelExtensionItem) -> Unit,
    private val trustState: MutableState<NovelExtensionItem?>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The header in each pair is ignored, and the index must be within items.
        val item = items[index].second
        NovelExtensionItemRow(
            item = item,
            onOpen = onOpenExtension,
            onOpenSettings = onOpenExtensionSettings,
            onUninstall = onUninstallExtension,
            onTrust = remember { { extension: NovelExtensionItem -> trustState.value = extension } },
            onCopyDiagnostic = onCopyDiagnostic,
            onShareApk = onShareApk,
            modifier = Modifier.animateItemFastScroll(scope),
        )
    }
}
