/*
 * Builds the manga extensions tab: a screen model kept while the tab is in composition, three bar
 * actions, and content that reads the model's state. The diagnostic flag is created here and
 * passed into the content, so the bar action and the content share it.
 */
package eu.kanade.tachiyomi.ui.browse.manga.extension

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.BugReport
import androidx.compose.material.icons.outlined.FilterList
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
import eu.kanade.tachiyomi.extension.manga.model.MangaExtension
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Browse → Manga extensions: the installed manga extensions (details, update, uninstall) and what the
 * stores list (install), of the languages the bar's filter enables, through [MangaExtensionsTabContent];
 * the bar opens the filter, the stores and the installer diagnostic.
 */
@Composable
fun mangaExtensionsTab(navigator: Navigator): TabContent {
    // remember keeps one model across recompositions; it is not obtained through a screen, so it
    // is disposed by hand below.
    val screenModel = remember { MangaExtensionsScreenModel() }
    // When the tab leaves composition, or the model key changes, the model's onDispose runs.
    DisposableEffect(screenModel) { onDispose { screenModel.onDispose() } }
    // Set true by the bug-report action; the content receives this same state object.
    val showInstallerDiagnostic = remember { mutableStateOf(false) }
    // privateExtension and reinstallExtension start as null and are remembered inside the content
    // lambda, unlike the diagnostic flag, which the bar action also needs.
    return TabContent(
        titleRes = AYMR.strings.label_manga_extensions,
        actions = persistentListOf(
            AppBar.Action(
                title = stringResource(MR.strings.action_filter),
                icon = Icons.Outlined.FilterList,
                onClick = OpenScreenAction(navigator, 0),
            ),
            AppBar.Action(
                title = stringResource(MR.strings.label_extension_stores),
                icon = Icons.Outlined.Storefront,
                onClick = OpenScreenAction(navigator, 1),
            ),
            AppBar.Action(
                title = stringResource(MR.strings.pref_extension_installer_diagnostic),
                icon = Icons.Outlined.BugReport,
                onClick = { showInstallerDiagnostic.value = true },
            ),
        ),
    ) { contentPadding, snackbarHostState ->
        MangaExtensionsTabContent(
            screenModel = screenModel,
            context = LocalContext.current,
            navigator = navigator,
            state = screenModel.state.collectAsState(),
            privateExtension = remember { mutableStateOf<MangaExtension?>(null) },
            reinstallExtension = remember { mutableStateOf<MangaExtension.Installed?>(null) },
            showInstallerDiagnostic = showInstallerDiagnostic,
            contentPadding = contentPadding,
            snackbarHostState = snackbarHostState,
        )
    }
}
