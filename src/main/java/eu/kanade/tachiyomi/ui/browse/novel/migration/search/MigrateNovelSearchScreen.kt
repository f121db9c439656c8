/*
 * Lets the user pick where one novel moves: the screen model searches every source for the novel's
 * title, and tapping a result other than the novel itself stores it as the target. Once the old
 * novel has loaded and a target is set, a dialog offers to copy or to migrate. Either choice hands
 * both novels and the replace flag to the dialog model, clears the target and leaves the screen.
 * While the dialog model reports a migration in progress, the dialog's buttons and outside taps do
 * nothing.
 */
package eu.kanade.tachiyomi.ui.browse.novel.migration.search

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.core.util.ifNovelSourcesLoaded
import eu.kanade.presentation.browse.novel.GlobalNovelSearchScreen
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.browse.anime.source.globalsearch.GlobalAnimeSearchScreen
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryTab
import kotlinx.coroutines.launch
import tachiyomi.core.common.preference.toggle
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** Searches the sources for one novel's title; a result found elsewhere is offered as the migration target. */
class MigrateNovelSearchScreen(private val novelId: Long) : Screen() {

    @Composable
    override fun Content() {
        // Until the novel sources are loaded nothing is drawn, and neither screen model is created
        // yet.
        if (!ifNovelSourcesLoaded()) return

        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel { MigrateNovelSearchScreenModel(novelId) }
        val dialogScreenModel = rememberScreenModel { MigrateNovelDialogScreenModel() }
        val state by screenModel.state.collectAsStateWithLifecycle()
        val oldNovel by screenModel.oldNovel.collectAsStateWithLifecycle()
        // The chosen result lives only in this composition; null means no dialog is shown.
        var target by remember { mutableStateOf<Novel?>(null) }

        // Tapping the novel being migrated is ignored, so the target can never be the novel
        // itself.
        GlobalNovelSearchScreen(
            state = state,
            navigateUp = navigator::pop,
            onChangeSearchQuery = screenModel::updateSearchQuery,
            onSearch = { screenModel.search() },
            onChangeSearchFilter = screenModel::setSourceFilter,
            onToggleResults = { screenModel.preferences.globalSearchFilterState().toggle() },
            getNovelState = { screenModel.getNovel(it) },
            onOpenAnimeSearch = { navigator.push(GlobalAnimeSearchScreen(state.searchQuery ?: "")) },
            onOpenNovel = { if (it.id != novelId) target = it },
            onOpenLibrary = { navigator.popUntil { it is NovelLibraryTab } },
        )

        // Copied to locals so the null checks below smart-cast, which delegated state properties
        // cannot do.
        val old = oldNovel
        val new = target
        if (old != null && new != null) {
            MigrateNovelDialog(
                newNovel = new,
                isMigrating = dialogScreenModel.state.collectAsStateWithLifecycle().value.isMigrating,
                onDismissRequest = { target = null },
                onMigrate = { replace ->
                    dialogScreenModel.migrateNovel(old, new, replace)
                    target = null
                    navigator.pop()
                },
            )
        }
    }
}

/**
 * Shows the target's title. Copy calls onMigrate(false) and Migrate calls onMigrate(true), each in
 * a coroutine scope that is cancelled when the dialog leaves composition.
 */
@Composable
private fun MigrateNovelDialog(
    newNovel: Novel,
    isMigrating: Boolean,
    onDismissRequest: () -> Unit,
    onMigrate: suspend (replace: Boolean) -> Unit,
) {
    val scope = rememberCoroutineScope()
    AlertDialog(
        onDismissRequest = { if (!isMigrating) onDismissRequest() },
        title = { Text(newNovel.title) },
        text = { if (isMigrating) CircularProgressIndicator() },
        dismissButton = {
            TextButton(onClick = onDismissRequest, enabled = !isMigrating) {
                Text(stringResource(MR.strings.action_cancel))
            }
            TextButton(onClick = { scope.launch { onMigrate(false) } }, enabled = !isMigrating) {
                Text(stringResource(MR.strings.copy))
            }
        },
        confirmButton = {
            TextButton(onClick = { scope.launch { onMigrate(true) } }, enabled = !isMigrating) {
                Text(stringResource(MR.strings.migrate))
            }
        },
    )
}
