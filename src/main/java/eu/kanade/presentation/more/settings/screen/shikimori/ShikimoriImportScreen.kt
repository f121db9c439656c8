/*
 * Draws the Shikimori import flow for a ShikimoriImportScreenModel, whose state, collected here,
 * decides both the body and the bottom action. While sources are being picked, the bottom button
 * starts matching; during review it starts the import; other steps show no button. The picking
 * step lists the sources, the statuses and one category chooser per status. The review step lists
 * one row per entry with its chosen candidate and score, plus a manual search dialog when the
 * model holds one. Many rows and click handlers are callable classes that are constructed and
 * invoked on the spot.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.more.settings.screen.anixart.AnixartImportScreenModel
import eu.kanade.presentation.util.Screen
import tachiyomi.data.shikimori.ShikimoriImportMediaType
import tachiyomi.data.shikimori.ShikimoriImportStatus
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The Shikimori import, opened from Settings → Data and storage: the user's anime, manga or ranobe
 * list is fetched, matched against the chosen sources, reviewed and added to the library.
 */
class ShikimoriImportScreen : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Voyager keeps the model for this screen, so its state outlives recomposition; its init
        // starts loading the anime list at once.
        val screenModel = rememberScreenModel { ShikimoriImportScreenModel() }
        // The State holder itself, not a snapshot, is read here by bottomBar and handed to
        // ImportContent.
        val state = screenModel.state.collectAsState()
        Scaffold(
            topBar = { ShikimoriImportAppBar(navigator) },
            bottomBar = {
                // The step's action stays visible below the list.
                when (state.value) {
                    is ShikimoriImportScreenModel.State.PickSources ->
                        Button(onClick = screenModel::startMatching, modifier = Modifier.padding(16.dp)) {
                            ShikimoriImportText(stringResource(MR.strings.action_search))
                        }
                    is ShikimoriImportScreenModel.State.Review ->
                        Button(onClick = screenModel::startImport, modifier = Modifier.padding(16.dp)) {
                            ShikimoriImportText(stringResource(AYMR.strings.anixart_import_action_import))
                        }
                    else -> {}
                }
            },
        ) { paddingValues ->
            ImportContent(paddingValues, screenModel, state, navigator)
        }
    }

    @Composable
    internal fun statusLabel(status: ShikimoriImportStatus): String = stringResource(
        when (status) {
            ShikimoriImportStatus.PLANNED -> AYMR.strings.anixart_import_status_plan_to_watch
            ShikimoriImportStatus.WATCHING -> AYMR.strings.anixart_import_status_watching
            ShikimoriImportStatus.REWATCHING -> MR.strings.repeating
            ShikimoriImportStatus.COMPLETED -> MR.strings.completed
            ShikimoriImportStatus.ON_HOLD -> MR.strings.on_hold
            ShikimoriImportStatus.DROPPED -> MR.strings.dropped
        },
    )

    @Composable
    internal fun StatusHeadline(status: ShikimoriImportStatus) = ShikimoriImportStatusLabel(this, status)()

    @Composable
    internal fun StatusLeading(
        sources: ShikimoriImportScreenModel.State.PickSources,
        status: ShikimoriImportStatus,
        model: ShikimoriImportScreenModel,
    ) = ShikimoriImportStatusCheckbox(sources, status, model)()

    /** A status with the category its entries go to; the menu's first row maps it to none. */
    @Composable
    internal fun CategorySpinner(
        label: String,
        selected: String,
        categories: List<ShikimoriImportScreenModel.CategoryUi>,
        onSelected: (Long?) -> Unit,
    ) {
        // Each spinner remembers its own open flag, so opening one status's menu leaves the others
        // closed.
        val expanded = remember { mutableStateOf(false) }
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(label, Modifier.weight(1f))
            Box {
                TextButton(onClick = ShikimoriImportFlagSetter(expanded, true)) { Text(selected) }
                DropdownMenu(expanded = expanded.value, onDismissRequest = ShikimoriImportFlagSetter(expanded, false)) {
                    // The none row hands its click to ShikimoriImportResetAction, built from the
                    // callback and the open flag.
                    DropdownMenuItem(
                        text = { Text(stringResource(AYMR.strings.anixart_import_category_none)) },
                        onClick = ShikimoriImportResetAction(onSelected, expanded),
                    )
                    // Each category row reports its id and closes the menu; its text comes from
                    // CategoryLabel.
                    categories.forEach { category ->
                        DropdownMenuItem(
                            text = { CategoryLabel(category) },
                            onClick = {
                                onSelected(category.id)
                                expanded.value = false
                            },
                        )
                    }
                }
            }
        }
    }

    @Composable
    internal fun PickSources(state: ShikimoriImportScreenModel.State.PickSources, model: ShikimoriImportScreenModel) {
        val statuses: List<Any?> = ShikimoriImportStatus.forMediaType(state.mediaType)
        // Three item blocks, in this order: one row per source, one row per status, then one
        // category row per status. For example, four sources and three statuses give 4 + 3 + 3 =
        // 10 items.
        LazyColumn(Modifier.fillMaxSize()) {
            // Each row object reaches items through lazyItem, which only casts it.
            items(state.sources.size, itemContent = lazyItem(ChoiceItem(state.sources, model)))
            items(statuses.size, itemContent = lazyItem(StatusItem(this@ShikimoriImportScreen, state, model, statuses)))
            items(statuses.size, itemContent = lazyItem(CategoryRow(this@ShikimoriImportScreen, state, model, statuses)))
        }
    }

    @Composable
    internal fun Review(state: ShikimoriImportScreenModel.State.Review, model: ShikimoriImportScreenModel) {
        LazyColumn(Modifier.fillMaxSize()) {
            // One lazy item per review item, all drawn by ReviewItemsContent.
            items(state.items.size, itemContent = ReviewItemsContent(state.items, model))
        }
        // Without an open manual search nothing follows the list. With one, the dialog is shown
        // over the list and its field is bound to the search's query.
        val manualSearch = state.manualSearch ?: return
        AlertDialog(
            onDismissRequest = ManualSearchDialogDismiss(model),
            confirmButton = {
                Button(onClick = ManualSearchSubmit(model)) { ShikimoriImportText(stringResource(MR.strings.action_search)) }
            },
            dismissButton = {
                TextButton(onClick = ManualSearchDismissAction(model)) { ShikimoriImportText(stringResource(MR.strings.action_cancel)) }
            },
            title = { StringResourceText(AYMR.strings.anixart_import_manual_search) },
            text = { OutlinedTextField(value = manualSearch.query, onValueChange = ManualSearchQueryChange(model), singleLine = true) },
        )
    }

    /** One review row: tick, the Shikimori title, the chosen candidate (or none) and the manual search. */
    @Composable
    internal fun ReviewItemRow(index: Int, item: ShikimoriImportScreenModel.ReviewItem, model: ShikimoriImportScreenModel) {
        // The shown candidate is the ranked one whose id equals selectedId. A null selectedId, or
        // one missing from the ranking, shows the no-match text instead.
        val best = item.result.ranked.firstOrNull { it.candidate.id == item.selectedId }
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // Ticking goes through toggleItem, which flips accepted and keeps the selection.
            Checkbox(item.accepted, onCheckedChange = { model.toggleItem(index) })
            Column(Modifier.weight(1f)) {
                ReviewItemTitle(item)
                if (best != null) {
                    Text(best.candidate.displayTitle, style = MaterialTheme.typography.bodySmall)
                    Text(
                        stringResource(AYMR.strings.anixart_import_score_match, best.score),
                        style = MaterialTheme.typography.bodySmall,
                    )
                } else {
                    Text(stringResource(AYMR.strings.anixart_import_group_nomatch), style = MaterialTheme.typography.bodySmall)
                }
            }
            // A matched row opens its dialog: manual search (action 0) or Cancel, which clears the match (action 1).
            val showManualSearchDialog = remember(index) { mutableStateOf(false) }
            TextButton(
                onClick = if (best == null) ShikimoriImportRowAction(model, index, showManualSearchDialog, 0) else ShikimoriImportFlagSetter(showManualSearchDialog, true),
            ) {
                ShikimoriImportText(stringResource(if (best == null) AYMR.strings.anixart_import_manual_search else AYMR.strings.anixart_import_change_selection))
            }
            // Needs both a match and the open flag, so the dialog disappears if the match is
            // cleared while it is open.
            if (best != null && showManualSearchDialog.value) {
                AlertDialog(
                    onDismissRequest = ShikimoriImportFlagSetter(showManualSearchDialog, false),
                    confirmButton = {
                        Button(onClick = ShikimoriImportRowAction(model, index, showManualSearchDialog, 0)) {
                            ShikimoriImportText(stringResource(AYMR.strings.anixart_import_manual_search))
                        }
                    },
                    dismissButton = {
                        Button(onClick = ShikimoriImportRowAction(model, index, showManualSearchDialog, 1)) {
                            ShikimoriImportText(stringResource(MR.strings.action_cancel))
                        }
                    },
                    title = { Text(best.candidate.displayTitle) },
                )
            }
        }
    }

    @Composable
    internal fun MediaTypeTabs(
        mediaType: ShikimoriImportMediaType,
        enabled: Boolean,
        onSelect: (ShikimoriImportMediaType) -> Unit,
    ) {
        // The tabs are emitted in entries order, so an index equal to mediaType.ordinal marks the
        // tab of the current type. The enabled flag applies to all tabs at once.
        TabRow(selectedTabIndex = mediaType.ordinal) {
            ShikimoriImportMediaType.entries.forEach { type ->
                Tab(
                    selected = type == mediaType,
                    onClick = { onSelect(type) },
                    enabled = enabled,
                    text = {
                        StringResourceText(
                            when (type) {
                                // Ranobe is labelled with the novel string.
                                ShikimoriImportMediaType.ANIME -> AYMR.strings.label_anime
                                ShikimoriImportMediaType.MANGA -> AYMR.strings.label_manga
                                ShikimoriImportMediaType.RANOBE -> AYMR.strings.label_novel
                            },
                        )
                    },
                )
            }
        }
    }

    @Composable
    internal fun Centered(content: @Composable () -> Unit) {
        // Fills the available space inside 16 dp of padding and centres content in it.
        Box(Modifier.fillMaxSize().padding(16.dp), contentAlignment = Alignment.Center) { content() }
    }

    /** The hand-lowered row classes (LazyItemScope, index, Composer, changed) as lazy item content. */
    @Suppress("UNCHECKED_CAST")
    private fun lazyItem(row: kotlin.jvm.functions.Function4<LazyItemScope, Int, androidx.compose.runtime.Composer?, Int, Unit>) =
        (row as Any) as @Composable LazyItemScope.(Int) -> Unit
}

/** The same category callback under the name the category rows use. */
internal typealias StatusCategoryChanged = ShikimoriImportCategoryChange

@Composable
internal fun AnixartImportScreenModel.SourceChoice.ChoiceHeadline() = ShikimoriImportSourceLabel(this)()

@Composable
internal fun AnixartImportScreenModel.SourceChoice.ChoiceLeading(model: ShikimoriImportScreenModel) =
    ShikimoriImportSourceCheckbox(this, model)()

@Composable
internal fun SourceWarning() = StringResourceText(MR.strings.label_warning)
