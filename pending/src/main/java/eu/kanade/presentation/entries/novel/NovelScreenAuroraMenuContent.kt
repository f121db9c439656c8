/*
 * Builds the entries of a dropdown menu as a sequence of AuroraEntryDropdownMenuItem calls, each
 * shown only when its callback or condition allows it. Every item's click handler first sets the
 * shared expanded state to false and then runs its action, so the menu closes before the action
 * runs. The showExtended flag picks between two branches. Both branches emit the same refresh,
 * search, share, notes and edit items, and only the non-extended branch adds migrate.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import dev.icerock.moko.resources.StringResource

import eu.kanade.presentation.entries.components.AuroraEntryDropdownMenuItem

import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * A null optional callback hides its menu item rather than showing a disabled one. The caller owns
 * the expanded state, and this code only ever writes false to it.
 */
internal class NovelScreenAuroraMenuContent(
    val title: String,
    val onClick: () -> Unit,
    val onTrainParser: (() -> Unit)?,
    val onSuggestions: () -> Unit,
    val showExtended: Boolean,
    val onRefresh: () -> Unit,
    val searchQuery: String?,
    val onGlobalSearch: (String, Boolean) -> Unit,
    val onShare: (() -> Unit)?,
    val onNotes: (() -> Unit)?,
    val onEditInfo: (() -> Unit)?,
    val onMigrate: (() -> Unit)?,
    val expanded: MutableState<Boolean>,
    val suggestionsEnabled: State<Boolean>,
    val suggestionsAvailable: State<Boolean>,
) {
    @Composable
    fun Content(scope: ColumnScope) {
        // The first item is always emitted, using the caller's own title and click action.
        AuroraEntryDropdownMenuItem(
            title = title,
            onClick = {
                expanded.value = false
                onClick()
            },
        )

        // Train parser.
        onTrainParser?.let { trainAction ->
            AuroraEntryDropdownMenuItem(
                title = stringResource(MR.strings.action_train_parser),
                onClick = {
                    expanded.value = false
                    trainAction()
                },
            )
        }

        // Suggestions.
        if (suggestionsEnabled.value && suggestionsAvailable.value) {
            // Both states are read during composition, so a change to either one recomposes the
            // menu and adds or removes this item.
            AuroraEntryDropdownMenuItem(
                title = stringResource(MR.strings.pref_entry_suggestions),
                onClick = {
                    expanded.value = false
                    onSuggestions()
                },
            )
        }

        // The resource keys are picked once so both branches below use the same ones, and
        // stringResource turns each key into text at its item.
        val refreshLabel: StringResource = MR.strings.action_webview_refresh
        val globalSearchLabel: StringResource = MR.strings.action_global_search
        val shareLabel: StringResource = MR.strings.action_share
        val notesLabel: StringResource = MR.strings.action_notes
        val editInfoLabel: StringResource = MR.strings.action_edit_info

        if (showExtended) {
            // Extended mode leaves out the migrate entry.
            AuroraEntryDropdownMenuItem(
                title = stringResource(refreshLabel),
                onClick = {
                    expanded.value = false
                    onRefresh()
                },
            )
            // With a null query the global search item is left out. Otherwise the query is passed
            // unchanged, with true as the second argument.
            if (searchQuery != null) {
                AuroraEntryDropdownMenuItem(
                    title = stringResource(globalSearchLabel),
                    onClick = {
                        expanded.value = false
                        onGlobalSearch(searchQuery, true)
                    },
                )
            }
            onShare?.let { share ->
                AuroraEntryDropdownMenuItem(
                    title = stringResource(shareLabel),
                    onClick = {
                        expanded.value = false
                        share()
                    },
                )
            }
            onNotes?.let { notes ->
                AuroraEntryDropdownMenuItem(
                    title = stringResource(notesLabel),
                    onClick = {
                        expanded.value = false
                        notes()
                    },
                )
            }
            onEditInfo?.let { editInfo ->
                AuroraEntryDropdownMenuItem(
                    title = stringResource(editInfoLabel),
                    onClick = {
                        expanded.value = false
                        editInfo()
                    },
                )
            }
        } else {
            // In this branch the order is refresh, global search, share, notes, edit info, then
            // migrate. For example, with every callback non-null, a query set and both suggestion
            // states true, this branch yields nine items counting the three above. The extended
            // branch yields eight.
            AuroraEntryDropdownMenuItem(
                title = stringResource(refreshLabel),
                onClick = {
                    expanded.value = false
                    onRefresh()
                },
            )
            if (searchQuery != null) {
                AuroraEntryDropdownMenuItem(
                    title = stringResource(globalSearchLabel),
                    onClick = {
                        expanded.value = false
                        onGlobalSearch(searchQuery, true)
                    },
                )
            }
            onShare?.let { share ->
                AuroraEntryDropdownMenuItem(
                    title = stringResource(shareLabel),
                    onClick = {
                        expanded.value = false
                        share()
                    },
                )
            }
            onNotes?.let { notes ->
                AuroraEntryDropdownMenuItem(
                    title = stringResource(notesLabel),
                    onClick = {
                        expanded.value = false
                        notes()
                    },
                )
            }
            onEditInfo?.let { editInfo ->
                AuroraEntryDropdownMenuItem(
                    title = stringResource(editInfoLabel),
                    onClick = {
                        expanded.value = false
                        editInfo()
                    },
                )
            }
            // Migrate is the last item, and it appears only in this branch and only when its
            // callback is non-null.
            onMigrate?.let { migrate ->
                AuroraEntryDropdownMenuItem(
                    title = stringResource(MR.strings.action_migrate),
                    onClick = {
                        expanded.value = false
                        migrate()
                    },
                )
            }
        }
    }

}
