/*
 * Builds the anime page of the statistics screen. It gets an AnimeStatsScreenModel, observes its
 * state, and passes that state to the shared StatsScreenContent inside a TabContent with the anime
 * label. While the model still reports Loading, a LoadingScreen is composed as well.
 */
package eu.kanade.tachiyomi.ui.stats.anime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.components.TabContent
import eu.kanade.presentation.more.stats.StatsScreenContent
import eu.kanade.presentation.more.stats.StatsScreenState
import eu.kanade.tachiyomi.ui.stats.StatsTab
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.screens.LoadingScreen
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@Composable
fun animeStatsTab(): TabContent {
    // currentOrThrow throws when no navigator is provided, so this tab must be composed inside a
    // Voyager navigator.
    val navigator = LocalNavigator.currentOrThrow
    val appTheme by Injekt.get<UiPreferences>().appTheme().collectAsState()
    // The model is remembered under StatsTab's scope, so recomposition reuses the same model
    // instead of loading the statistics again.
    val screenModel = StatsTab.rememberScreenModel { AnimeStatsScreenModel() }
    // collectAsStateWithLifecycle only collects while the lifecycle is at least started.
    val state by screenModel.state.collectAsStateWithLifecycle()
    if (state is StatsScreenState.Loading) {
        LoadingScreen()
    }
    val title = AYMR.strings.label_anime

    return TabContent(
        titleRes = title,
        navigateUp = navigator::pop,
        content = { contentPadding, _ ->
            StatsScreenContent(
                state = state,
                padding = contentPadding,
            )
        },
    )
}
