/*
 * Renders one row of the available-extensions list for a given index. It takes the extension from
 * the header/extension pair at that index and passes it, with the install, diagnostic and share
 * callbacks, to the shared row composable.
 */
package eu.kanade.presentation.browse.novel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import eu.kanade.presentation.util.animateItemFastScroll
import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionItem

internal class NovelExtensionAvailableItems(
    private val items: List<Pair<NovelExtensionUiModel.Header, NovelExtensionItem>>,
    private val onInstallExtension: (NovelExtensionItem) -> Unit,
    private val onCopyDiagnostic: (NovelExtensionItem) -> Unit,
    private val onShareApk: (NovelExtensionItem) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Only the extension half of the pair is used, and an index outside items throws.
        val item = items[index].second
        NovelExtensionItemRow(
            item = item,
            onInstall = onInstallExtension,
            onCopyDiagnostic = onCopyDiagnostic,
            onShareApk = onShareApk,
            modifier = Modifier.animateItemFastScroll(scope),
        )
    }
}
