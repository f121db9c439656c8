/*
 * Drives the Anixart import screen from the screen model's state flow; the model is built with the
 * stream opener the screen was given. The Scaffold's bottom bar carries the current step's action:
 * a search button while picking sources, and a button while reviewing. The body switches on the
 * same state: a spinner while Loading, the source and status pickers, the review list, and other
 * views for the error, progress and done states. Taps call screen-model methods, which replace the
 * state and so change the step on screen.
 */
package eu.kanade.presentation.more.settings.screen.anixart

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.util.Screen
import tachiyomi.data.anixart.AnixartStatus
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import java.io.InputStream

/**
 * The Anixart CSV import, opened with the picked file: the screen model reads it through
 * [openStream], then the screen shows each state (pick sources, matching, review, importing, done).
 */
class AnixartImportScreen(private val openStream: () -> InputStream) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel creates the model once for this screen, so the CSV load launched in
        // its init is not repeated on recomposition.
        val screenModel = rememberScreenModel { AnixartImportScreenModel(openStream) }
        val state by screenModel.state.collectAsState()
        Scaffold(
            topBar = { AnixartImportScreenLambda(0, navigator)() },
            bottomBar = {
                // The step's action stays visible below the list.
                when (state) {
                    is AnixartImportScreenModel.State.PickSources -> Button(onClick = screenModel::startMatching, modifier = Modifier.padding(16.dp)) {
                        // The search button is always enabled. startMatching itself does nothing
                        // when no source is chosen or no row passes the status filter.
                        Text(stringResource(MR.strings.action_search))
                    }
                    is AnixartImportScreenModel.State.Review -> Button(onClick = AnixartImportLambda(screenModel, 4), modifier = Modifier.padding(16.dp)) {
                        AnixartImportScreenExternalSyntheticLambda21(screenModel, 0)(this)
                    }
                    else -> {}
                }
            },
        ) { contentPadding ->
            Box(Modifier.fillMaxSize().padding(contentPadding), contentAlignment = Alignment.TopCenter) {
                // This when over the sealed State must cover every subtype, so any new state type
                // needs a branch here.
                when (val s = state) {
                    AnixartImportScreenModel.State.Loading -> CircularProgressIndicator(Modifier.padding(16.dp))
                    is AnixartImportScreenModel.State.Error -> AnixartImportScreenLambda(2, s)()
                    is AnixartImportScreenModel.State.PickSources -> PickSources(s, screenModel)
                    is AnixartImportScreenModel.State.Matching -> AnixartImportScreenLambda(1, s)()
                    is AnixartImportScreenModel.State.Review -> Review(s, screenModel)
                    is AnixartImportScreenModel.State.Importing -> AnixartImportScreenLambda(3, s)()
                    is AnixartImportScreenModel.State.Done -> AnixartImportScreenExternalSyntheticLambda18(0, s, navigator)()
                }
            }
        }
    }

    @Composable
    private fun PickSources(s: AnixartImportScreenModel.State.PickSources, model: AnixartImportScreenModel) {
        // One list holds the header, the select-all row, the sources, the statuses and the
        // Shikimori row.
        LazyColumn(Modifier.fillMaxSize()) {
            item { AnixartImportScreenExternalSyntheticLambda21(s, 1)(this) }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(s.selectAll, onCheckedChange = AnixartSelectAllToggle(model))
                    Text(stringResource(MR.strings.action_select_all))
                }
            }
            // Keys are prefixed so that a source key cannot clash with a status key in the same
            // LazyColumn, which needs unique keys.
            items(s.sources, key = { "source-${it.sourceId}" }) { src ->
                Row(
                    Modifier.fillMaxWidth().clickable { model.toggleSource(src.sourceId) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // While select-all is on, every source shows as checked and counts as chosen
                    // in startMatching. The row and the box still flip the source's own flag, and
                    // that flag takes effect once select-all is off.
                    Checkbox(s.selectAll || src.selected, onCheckedChange = { model.toggleSource(src.sourceId) })
                    AnixartSourceLabel(src)()
                }
            }
            // There is one row per AnixartStatus entry, checked when that status is in the filter.
            // Rows with no status pass startMatching regardless of these boxes.
            items(AnixartStatus.entries, key = { "status-${it.name}" }) { status ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AnixartStatusedCheckbox(status, status in s.statusFilter, model)()
                    AnixartStatusedLabel(status)()
                }
            }
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    AnixartImportScreenExternalSyntheticLambda18(1, s, model)()
                    Text("Shikimori")
                }
            }
        }
    }

    @Composable
    private fun Review(s: AnixartImportScreenModel.State.Review, model: AnixartImportScreenModel) {
        LazyColumn(Modifier.fillMaxSize()) {
            // Items have no key and are toggled by position, so index must match the order of the
            // Review state's item list.
            itemsIndexed(s.items) { index, item ->
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Checkbox(item.selected, onCheckedChange = { model.toggleItem(index) })
                    AnixartImportScreenLambda(4, item)()
                }
                // The candidate shown is the ranked one whose id equals the chosen id. A null
                // selectedId, or an id that is not in the ranking, gives the no-match line
                // instead.
                val best = item.result.ranked.firstOrNull { it.candidate.id == item.selectedId }
                if (best != null) {
                    // The 48 dp start padding indents the match detail under its item's row.
                    Box(Modifier.padding(start = 48.dp)) {
                        AnixartImportScreenExternalSyntheticLambda18(2, best.candidate, best)()
                    }
                } else {
                    Text(stringResource(AYMR.strings.anixart_import_group_nomatch), Modifier.padding(start = 48.dp))
                }
            }
        }
    }
}
