/*
 * Lists one source's favourite novels by title, using MigrateNovelScreenModel, which is keyed on
 * the source id. The title list is null while loading, which shows a spinner; an empty list shows
 * the empty screen. Tapping a title pushes the search for a migration target. A failed read of the
 * favourites comes as an event and shows a toast.
 */
package eu.kanade.tachiyomi.ui.browse.novel.migration.novel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.browse.novel.migration.search.MigrateNovelSearchScreen
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.screens.EmptyScreen
import tachiyomi.presentation.core.screens.LoadingScreen

/** One source's favourites, by title; a title opens the search for where to migrate it. */
class MigrateNovelScreen(private val sourceId: Long) : Screen() {

    /**
     * Draws the app bar, then the loading, empty or list state from the model.
     */
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        // The model is created once per screen entry and gets this screen's source id.
        val screenModel = rememberScreenModel { MigrateNovelScreenModel(sourceId) }
        val state by screenModel.state.collectAsStateWithLifecycle()

        // Events are collected for as long as the screen is shown.
        LaunchedEffect(Unit) {
            screenModel.events.collect { event ->
                when (event) {
                    // A failed read of the favourites shows a toast of the internal error text.
                    MigrationNovelEvent.FailedFetchingFavorites -> context.toast(MR.strings.internal_error)
                }
            }
        }

        // The bar's title is empty until the model has the source.
        Scaffold(topBar = { AppBar(title = state.source?.name, navigateUp = navigator::pop) }) { padding ->
            val titles = state.titleList
            // null means still loading; an empty list means the source has no favourites.
            when {
                titles == null -> LoadingScreen(Modifier.padding(padding))
                titles.isEmpty() -> EmptyScreen(MR.strings.empty_screen, Modifier.padding(padding))
                else -> LazyColumn(contentPadding = padding) {
                    // Keying rows by novel id keeps each row's identity when the list changes.
                    items(titles, key = { it.id }) { novel ->
                        Text(
                            text = novel.title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { navigator.push(MigrateNovelSearchScreen(novel.id)) }
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                        )
                    }
                }
            }
        }
    }
}
