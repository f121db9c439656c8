/*
 * Builds the anime extensions tab: a remembered screen model, two app bar actions, and content
 * drawn by AnimeExtensionsTabContentLambda. That content gets the model, its collected state, two
 * remembered selection holders and the diagnostic flag. The model lives as long as this composable
 * stays in the composition.
 */
package eu.kanade.tachiyomi.ui.browse.anime.extension

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.TabContent
import eu.kanade.presentation.more.settings.screen.browse.AnimeExtensionStoreScreen
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Browse → Anime extensions: the pending updates, the installed anime extensions (update, uninstall,
 * open a source) and what the stores list (install), through [AnimeExtensionsTabContentLambda]; the
 * bar opens the stores and the installer diagnostic.
 */
@Composable
fun animeExtensionsTab(navigator: Navigator): TabContent {
    // The model is created with remember rather than through a screen model store, so its disposal
    // has to be done by hand.
    val screenModel = remember { AnimeExtensionsScreenModel() }
    // Calls the model's onDispose when the tab leaves the composition or the remembered model
    // changes.
    DisposableEffect(screenModel) { onDispose { screenModel.onDispose() } }
    // The bar action only sets this flag; the content gets the same holder, so it decides when the
    // diagnostic shows and hides.
    val showInstallerDiagnostic = remember { mutableStateOf(false) }
    return TabContent(
        titleRes = AYMR.strings.label_anime_extensions,
        actions = persistentListOf(
            AppBar.Action(
                title = stringResource(MR.strings.label_extension_stores),
                icon = Icons.Outlined.Storefront,
                onClick = { navigator.push(AnimeExtensionStoreScreen(null)) },
            ),
            AppBar.Action(
                title = stringResource(MR.strings.pref_extension_installer_diagnostic),
                icon = Icons.Outlined.BugReport,
                onClick = { showInstallerDiagnostic.value = true },
            ),
        ),
    ) { contentPadding, snackbarHostState ->
        val content = AnimeExtensionsTabContentLambda(
            screenModel,
            LocalContext.current,
            navigator,
            screenModel.state.collectAsState(),
            remember { mutableStateOf<AnimeExtension?>(null) },
            remember { mutableStateOf<AnimeExtension.Installed?>(null) },
            showInstallerDiagnostic,
        )
        // The lambda is rebuilt on each recomposition and called at once with the padding and
        // snackbar host.
        content(contentPadding, snackbarHostState)
    }
}
