/*
 * Holds every argument of NovelExtensionScreen and passes them on in the same order when invoked,
 * so the whole screen can be handed around as a single callable object.
 */
package eu.kanade.presentation.browse.novel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionItem
import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionsScreenModel

/**
 * The handlers are stored as given and are never called here, only forwarded, so
 * NovelExtensionScreen alone decides when each one fires.
 */
internal class NovelExtensionScreenLambda(
    private val state: NovelExtensionsScreenModel.State,
    private val values: PaddingValues,
    private val query: String?,
    private val onClickInstall: (NovelExtensionItem) -> Unit,
    private val onClickUpdate: (NovelExtensionItem) -> Unit,
    private val onClickOpen: (NovelExtensionItem) -> Unit,
    private val onClickUninstall: (NovelExtensionItem) -> Unit,
    private val onClickCancel: (NovelExtensionItem) -> Unit,
    private val onOpenWebView: (NovelExtensionItem) -> Unit,
    private val onOpenDetails: (NovelExtensionItem) -> Unit,
    private val onOpenSettings: (NovelExtensionItem) -> Unit,
    private val onClickSearch: () -> Unit,
    private val onClickRefresh: () -> Unit,
    private val onClickEnableAll: (NovelExtensionItem) -> Unit,
    private val onClickDisableAll: (NovelExtensionItem) -> Unit,
    private val onClickCleanupDuplicates: (NovelExtensionItem) -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The arguments are positional, so their order must match NovelExtensionScreen's parameter
        // list; swapping two callbacks of the same type would still compile but would attach each
        // action to the wrong control.
        NovelExtensionScreen(
            state, values, query, onClickInstall, onClickUpdate, onClickOpen, onClickUninstall,
            onClickCancel, onOpenWebView, onOpenDetails, onOpenSettings, onClickSearch,
            onClickRefresh, onClickEnableAll, onClickDisableAll, onClickCleanupDuplicates,
        )
    }
}
