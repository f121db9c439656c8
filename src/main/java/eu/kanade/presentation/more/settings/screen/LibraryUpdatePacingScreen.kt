/*
 * Shows the library update pacing settings as a Voyager screen: it creates a
 * LibraryUpdatePacingScreenModel, collects its state and hands it to LibraryUpdatePacingContent
 * inside a SettingsScaffold. User edits flow back through three small function objects. Each
 * writes to the screen model and then calls rebuildState, and the collected state redraws the
 * content.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.more.settings.SettingsScaffold
import eu.kanade.presentation.more.settings.rememberResolvedSettingsUiStyle
import eu.kanade.presentation.util.LocalBackPress
import eu.kanade.tachiyomi.ui.updates.pacing.LibraryUpdatePacingScreenModel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

data object LibraryUpdatePacingScreen : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val backPress = LocalBackPress.current
        val style = rememberResolvedSettingsUiStyle()
        // rememberScreenModel keeps one model across recompositions, so all three setters below
        // act on that same instance.
        val screenModel = rememberScreenModel { LibraryUpdatePacingScreenModel() }
        // Collection stops while the lifecycle is below STARTED.
        val state by screenModel.state.collectAsStateWithLifecycle()

        // Shared by the list and the scaffold's isScrolled check, which is true whenever the list
        // can scroll back toward its top.
        val lazyListState = rememberLazyListState()

        SettingsScaffold(
            title = stringResource(MR.strings.label_library_update_pacing),
            style = style,
            // Fall back to popping the navigator when no back handler is provided
            onBackPressed = backPress ?: navigator::pop,
            isScrolled = { lazyListState.canScrollBackward },
        ) { contentPadding ->
            LibraryUpdatePacingContent(
                state = state,
                lazyListState = lazyListState,
                contentPadding = contentPadding,
                onTimeoutChange = TimeoutSetter(screenModel),
                onSearchQueryChange = SearchQuerySetter(screenModel),
                onToggleSource = SourceKeyToggler(screenModel),
            )
        }
    }
}
