package eu.kanade.tachiyomi.ui.browse.novel.extension

import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import eu.kanade.presentation.components.AppBar
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/** The novel extensions page on its own, with an app bar: for places that open it outside the Browse tab. */
class NovelExtensionsScreen : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        val model = rememberScreenModel { NovelExtensionsScreenModel() }
        val tab = remember(model) { novelExtensionsTab(model) }
        val snackbarHostState = remember { SnackbarHostState() }
        Scaffold(
            topBar = {
                AppBar(
                    title = stringResource(AYMR.strings.label_novel_extensions),
                    navigateUp = navigator?.takeIf { it.canPop }?.let { { it.pop() } },
                )
            },
            snackbarHost = { SnackbarHost(snackbarHostState) },
        ) { padding -> tab.content(padding, snackbarHostState) }
    }
}
