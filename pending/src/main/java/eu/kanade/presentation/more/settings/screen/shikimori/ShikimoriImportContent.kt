/*
 * Renders the Shikimori import screen by collecting the screen model's state and drawing one of
 * five phases. Idle shows a start button behind a warning dialog, Matching and Importing show a
 * progress bar, Review shows one card per matched row, and Done shows a summary. Clicks go back to
 * the screen model through small callable classes, which also flip local dialog flags. The screen
 * model moves the screen between phases; this composable only reads the state and forwards clicks,
 * except the Done button, which pops the navigator.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import cafe.adriel.voyager.navigator.Navigator

import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Draws inside the given paddingValues plus its own 16dp inset; navigator is used only by the Done
 * phase's button to pop this screen.
 */
@Composable
internal fun ShikimoriImportContent(
    screenModel: ShikimoriImportScreenModel,
    navigator: Navigator,
    paddingValues: PaddingValues,
) {
    // Collecting with lifecycle awareness pauses updates while the host lifecycle is below
    // STARTED; each new State value recomposes the when below.
    val state by screenModel.state.collectAsStateWithLifecycle()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .padding(16.dp),
    ) {
        // Binding the state to s lets each is-branch smart cast to Matching, Review, Importing or
        // Done, because the delegated state property itself cannot be smart cast.
        when (val s = state) {
            ShikimoriImportScreenModel.State.Idle -> {
                // The warning flag is remembered only inside the Idle branch, so it is discarded
                // once the state leaves Idle, and a later return to Idle starts with the dialog
                // hidden.
                val showWarning = remember { mutableStateOf(false) }
                // Remembered against the flag so the button keeps one callback object across
                // recompositions; invoking it sets the flag to true, which opens the warning
                // below.
                val setShowWarning = remember(showWarning) { ShikimoriImportFlagSetter(showWarning, true) }
                Button(
                    onClick = setShowWarning,
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    ShikimoriImportText(stringResource(AYMR.strings.shikimori_import_button))
                }
                // The warning dialog sits between the button and the real start; only its confirm
                // button calls into the screen model.
                if (showWarning.value) {
                    // Shared by outside-tap dismissal and the Cancel button; both only hide the
                    // dialog and leave the screen model untouched.
                    val markShown = remember(showWarning) { ShikimoriImportFlagSetter(showWarning, false) }
                    AlertDialog(
                        onDismissRequest = markShown,
                        confirmButton = {
                            Button(onClick = remember(screenModel) {
                                // Starts the catalog import and then hides the dialog; keyed on
                                // screenModel so a different model gets a new action object.
                                ShikimoriImportDismissAction(screenModel, showWarning)
                            }) {
                                ShikimoriImportText(stringResource(AYMR.strings.shikimori_import_start))
                            }
                        },
                        dismissButton = {
                            Button(onClick = markShown) {
                                ShikimoriImportText(stringResource(MR.strings.action_cancel))
                            }
                        },
                        title = { Text(stringResource(AYMR.strings.shikimori_import_warning_title)) },
                        text = { Text(stringResource(AYMR.strings.shikimori_import_warning_body)) },
                    )
                }
            }

            is ShikimoriImportScreenModel.State.Matching -> {
                // Progress is current divided by total, with total floored at 1 to avoid dividing
                // by zero and the result clamped to 0..1; for example, 30 of 120 gives 0.25, and 3
                // with a total of 0 gives 3/1, clamped to 1.
                LinearProgressIndicator(
                    progress = { (s.current.toFloat() / s.total.coerceAtLeast(1)).coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth(),
                )
                // Shows the raw counts under the bar, passing both numbers as strings into the
                // progress resource.
                Text(
                    text = stringResource(
                        AYMR.strings.shikimori_import_progress,
                        s.current.toString(),
                        s.total.toString(),
                    ),
                )
            }

            is ShikimoriImportScreenModel.State.Review -> {
                Text(
                    text = stringResource(AYMR.strings.shikimori_import_review_title),
                    modifier = Modifier.padding(bottom = 8.dp),
                )
                // weight(1f) gives the list the height left in the parent Column after the title,
                // so long lists scroll inside it.
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth(),
                ) {
                    // Row controls address the screen model by item.index, not by the position in
                    // this list, so openManualSearch and setSelection act on the item the card
                    // shows.
                    items(s.items) { item ->
                        val index = item.index
                        val selection = item.selection
                        // The per-row dialog flag is keyed on item.index; a card that comes to
                        // show a different index gets a fresh, hidden flag.
                        val showManualSearchDialog = remember(item.index) { mutableStateOf(false) }
                        Card(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 4.dp),
                        ) {
                            Column(modifier = Modifier.padding(12.dp)) {
                                // Titles are capped at two lines with an ellipsis so long names do
                                // not stretch the card.
                                Text(
                                    text = item.target.title,
                                    maxLines = 2,
                                    overflow = TextOverflow.Ellipsis,
                                )
                                val currentSelection = selection
                                // A row with no selection offers only manual search; action code 0
                                // opens the search for this index and clears the row's dialog
                                // flag.
                                if (currentSelection == null) {
                                    val openManualSearchRowDialog = remember(screenModel, index, showManualSearchDialog) {
                                        ShikimoriImportRowAction(screenModel, index, showManualSearchDialog, 0)
                                    }
                                    Button(
                                        onClick = openManualSearchRowDialog,
                                        modifier = Modifier.fillMaxWidth(),
                                    ) {
                                        ShikimoriImportText(stringResource(AYMR.strings.anixart_import_manual_search))
                                    }
                                } else {
                                    // With a selection, the row shows the chosen candidate's title
                                    // and its match score, then a button that opens the per-row
                                    // dialog instead of searching directly.
                                    Spacer(modifier = Modifier.height(8.dp))
                                    Column {
                                        Text(
                                            text = currentSelection.candidate.displayTitle,
                                        )
                                        Text(
                                            text = stringResource(
                                                AYMR.strings.anixart_import_score_match,
                                                currentSelection.score,
                                            ).replace("\\", "\""),
                                            style = MaterialTheme.typography.bodySmall,
                                            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                                        )
                                    }
                                    Row(modifier = Modifier.fillMaxWidth()) {
                                        Button(
                                            onClick = remember(showManualSearchDialog) {
                                                // Sets only the row's dialog flag to true; the
                                                // dialog below then offers a new search or dropping
                                                // the current match.
                                                ShikimoriImportFlagSetter(showManualSearchDialog, true)
                                            },
                                            modifier = Modifier.fillMaxWidth(),
                                        ) {
                                            ShikimoriImportText(stringResource(AYMR.strings.anixart_import_change_selection))
                                        }
                                    }
                                    // The dialog's two buttons use the same row action with
                                    // different codes: 0 opens manual search for this index, and 1
                                    // calls setSelection(index, null), so the Cancel-labelled
                                    // button removes the current match. Both close the dialog.
                                    if (showManualSearchDialog.value) {
                                        AlertDialog(
                                            onDismissRequest = remember(showManualSearchDialog) {
                                                // Tapping outside only hides the dialog and leaves
                                                // the selection as it is.
                                                ShikimoriImportFlagSetter(showManualSearchDialog, false)
                                            },
                                            confirmButton = {
                                                Button(
                                                    onClick = remember(screenModel, index, showManualSearchDialog) {
                                                        ShikimoriImportRowAction(screenModel, index, showManualSearchDialog, 0)
                                                    },
                                                ) {
                                                    ShikimoriImportText(stringResource(AYMR.strings.anixart_import_manual_search))
                                                }
                                            },
                                            dismissButton = {
                                                Button(
                                                    onClick = remember(screenModel, index, showManualSearchDialog) {
                                                        ShikimoriImportRowAction(screenModel, index, showManualSearchDialog, 1)
                                                    },
                                                ) {
                                                    ShikimoriImportText(stringResource(MR.strings.action_cancel))
                                                }
                                            },
                                            title = { Text(currentSelection.candidate.displayTitle) },
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }

            is ShikimoriImportScreenModel.State.Importing -> {
                // Uses the same clamped formula as Matching, but reads the Importing state that
                // import progress callbacks publish.
                LinearProgressIndicator(
                    progress = { (s.current.toFloat() / s.total.coerceAtLeast(1)).coerceIn(0f, 1f) },
                    modifier = Modifier.fillMaxWidth(),
                )
                Text(
                    text = stringResource(
                        AYMR.strings.shikimori_import_progress,
                        s.current.toString(),
                        s.total.toString(),
                    ),
                )
            }

            is ShikimoriImportScreenModel.State.Done -> {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(
                        text = stringResource(AYMR.strings.anixart_import_done),
                    )
                    // When the import was handed to a background job, there are no final counts to
                    // show, so only a notice appears; otherwise both reports are printed.
                    if (s.backgroundJob) {
                        Text(
                            text = stringResource(
                                AYMR.strings.shikimori_import_background_started,
                            ),
                            modifier = Modifier.padding(vertical = 8.dp),
                        )
                    } else {
                        val r = s.report
                        // The import report takes added, already-in-library, failed and
                        // tracker-bound counts in this argument order, which has to match the
                        // resource's placeholders.
                        Text(
                            text = stringResource(
                                AYMR.strings.shikimori_import_report,
                                r.added,
                                r.alreadyInLibrary,
                                r.failed,
                                r.trackerBound,
                            ).replace("\\", "\""),
                        )
                        val m = s.matchingReport
                        // The matching report gives how many titles matched automatically, needed
                        // review, or found no match.
                        Text(
                            text = stringResource(
                                AYMR.strings.anixart_import_matching_report,
                                m.auto,
                                m.needsReview,
                                m.noMatch,
                            ).replace("\\", "\""),
                            modifier = Modifier.padding(top = 4.dp),
                        )
                    }
                    // Closes the screen by popping the navigator; no screen-model call is made
                    // from this button.
                    Button(onClick = navigator::pop) {
                        ShikimoriImportText(stringResource(MR.strings.action_ok))
                    }
                }
            }
        }
    }
}
