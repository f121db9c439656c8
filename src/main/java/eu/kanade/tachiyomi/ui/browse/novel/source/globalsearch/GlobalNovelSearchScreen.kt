/*
 * Shows global novel search as a Voyager screen, passing a screen model's state to the
 * presentation composable and routing its callbacks to navigation. Content renders nothing until
 * novel sources are loaded. A starting query that secretHallGate recognizes replaces the whole
 * search with a navigation. Otherwise the model is built once and searches at once only for a
 * non-blank query. Each submitted query goes through the same gate, and two fixed phrases also set
 * a local flag that MeltdownInitiationHost reads.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.core.util.ifNovelSourcesLoaded
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.browse.novel.GlobalNovelSearchScreen
import eu.kanade.presentation.browse.openSecretHallIfNeeded
import eu.kanade.presentation.browse.secretHallGate
import eu.kanade.presentation.components.MeltdownInitiationHost
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.browse.anime.source.globalsearch.GlobalAnimeSearchScreen
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryTab
import tachiyomi.core.common.preference.toggle
import java.util.Locale
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class GlobalNovelSearchScreen(
    val searchQuery: String,
) : Screen() {

    @Composable
    override fun Content() {
        // Until ifNovelSourcesLoaded returns true, Content emits nothing and builds no screen
        // model.
        if (!ifNovelSourcesLoaded()) {
            return
        }

        val navigator = LocalNavigator.currentOrThrow
        // Queries matching the secret hall open it instead of running a search
        if (secretHallGate.isSecretHallQuery(searchQuery)) {
            // Keying the effect on searchQuery makes the navigation run once per query instead of
            // on every recomposition.
            LaunchedEffect(searchQuery) {
                navigator.openSecretHallIfNeeded(searchQuery)
            }
            return
        }
        // rememberScreenModel keeps the model across recompositions, so the search inside also
        // runs only when the model is first built. A blank query leaves the model idle until the
        // user submits one.
        val screenModel = rememberScreenModel {
            GlobalNovelSearchScreenModel(NovelSearchScreenModel.State(searchQuery)).also {
                if (searchQuery.isNotBlank()) {
                    it.search()
                }
            }
        }
        val state by screenModel.state.collectAsStateWithLifecycle()
        val uiPreferences = remember { Injekt.get<UiPreferences>() }
        var meltdownEnabled by remember { mutableStateOf(false) }
        // Keying on uiPreferences keeps one lambda instance for MeltdownInitiationHost. The local
        // flag copies the value that toggleMeltdown returns, and activateSanctum runs only when
        // that value is true.
        val onToggleMeltdown = remember(uiPreferences) {
            {
                val next = uiPreferences.toggleMeltdown()
                meltdownEnabled = next
                if (next) uiPreferences.activateSanctum(300_000L)
            }
        }
        MeltdownInitiationHost(
            meltdownEnabled = meltdownEnabled,
            onToggleMeltdown = onToggleMeltdown,
            onDismiss = { meltdownEnabled = false },
        ) {
            GlobalNovelSearchScreen(
            state = state,
            navigateUp = navigator::pop,
            onChangeSearchQuery = screenModel::updateSearchQuery,
            onSearch = { query ->
                if (secretHallGate.isSecretHallQuery(query)) {
                    // Clears the local flag before navigating, so the host does not keep showing
                    // the meltdown.
                    meltdownEnabled = false
                    navigator.openSecretHallIfNeeded(query)
                } else {
                    // The meltdown's phrase asks over the search (the gate starts the meltdown) instead of searching.
                    val lowerCase = query.trim().lowercase(Locale.ROOT)
                    // Matching ignores case and surrounding whitespace, so " Third Impact "
                    // becomes "third impact" and sets the flag.
                    if (lowerCase == "third impact" || lowerCase == "третий удар") meltdownEnabled = true
                    // The search runs only when openSecretHallIfNeeded returns false, meaning it
                    // did not navigate.
                    if (!navigator.openSecretHallIfNeeded(query)) screenModel.search()
                }
            },
            onChangeSearchFilter = screenModel::setSourceFilter,
            onToggleResults = { screenModel.preferences.globalSearchFilterState().toggle() },
            getNovelState = { screenModel.getNovel(it) },
            onOpenAnimeSearch = {
                navigator.push(GlobalAnimeSearchScreen(state.searchQuery ?: ""))
            },
            onOpenNovel = { openNovel ->
                navigator.push(NovelScreen(openNovel.id, openNovel.favorite))
            },
            onOpenLibrary = { navigator.popUntil { it is NovelLibraryTab } },
        )
        }
    }
}
