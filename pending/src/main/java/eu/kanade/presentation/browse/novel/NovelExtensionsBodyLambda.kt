/*
 * Chooses the body of the novel extension screen from the model state: a loading screen, an empty
 * screen with a stores action, or the extension list. All three branches apply the same padding
 * values. The callbacks are only passed through to NovelExtensionContent, and the navigator is
 * used only to build the empty screen's action.
 */
package eu.kanade.presentation.browse.novel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Public
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionItem
import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionsScreenModel
import eu.kanade.tachiyomi.ui.more.MoreTabLambda
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.screens.EmptyScreen
import tachiyomi.presentation.core.screens.EmptyScreenAction
import tachiyomi.presentation.core.screens.LoadingScreen

internal class NovelExtensionsBodyLambda(
    private val state: NovelExtensionsScreenModel.State,
    private val values: PaddingValues,
    private val query: String?,
    private val navigator: Navigator,
    private val onClickInstall: (NovelExtensionItem) -> Unit,
    private val onClickUpdate: (NovelExtensionItem) -> Unit,
    private val onClickOpen: (NovelExtensionItem) -> Unit,
    private val onClickUninstall: (NovelExtensionItem) -> Unit,
    private val onClickCancel: (NovelExtensionItem) -> Unit,
    private val onOpenWebView: (NovelExtensionItem) -> Unit,
    private val onOpenDetails: (NovelExtensionItem) -> Unit,
    private val onOpenSettings: (NovelExtensionItem) -> Unit,
    private val onClickRefresh: () -> Unit,
    private val onClickEnableAll: (NovelExtensionItem) -> Unit,
    private val onClickDisableAll: (NovelExtensionItem) -> Unit,
    private val onClickCleanupDuplicates: (NovelExtensionItem) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Loading is checked first, so the items are ignored while isLoading is true, even if the
        // list already holds entries.
        if (state.isLoading) {
            LoadingScreen(Modifier.padding(values))
        } else if (state.items.isEmpty()) {
            // A null or empty query gives the generic empty message; any non-empty query, even one
            // made only of spaces, gives the no-results message.
            val message = if (query != null && query.isNotEmpty()) {
                MR.strings.no_results_found
            } else {
                MR.strings.empty_screen
            }
            // The action is remembered per navigator, so the same object is reused across
            // recompositions and is rebuilt only when a different navigator is passed in.
            val openStores = remember(navigator) { MoreTabLambda(navigator, 4) }
            // The empty screen offers one action, which uses the remembered object as its click
            // handler and shows the stores label with the public icon.
            EmptyScreen(
                message,
                Modifier.padding(values),
                persistentListOf(
                    EmptyScreenAction(MR.strings.label_extension_stores, Icons.Filled.Public, openStores),
                ),
            )
        } else {
            // This branch is reached only when loading has finished and the list has entries; the
            // state goes through unchanged, and the callbacks are passed in the same order as this
            // class's fields.
            NovelExtensionContent(
                state, values, onClickInstall, onClickUpdate, onClickOpen, onClickUninstall,
                onClickCancel, onOpenWebView, onOpenDetails, onOpenSettings,
                onClickRefresh, onClickEnableAll, onClickDisableAll, onClickCleanupDuplicates,
            )
        }
    }
}
