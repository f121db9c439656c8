/*
 * Builds the item list of a novel entry's dropdown menu inside the caller's column, binding each
 * item to a callback passed in by the caller. Optional items appear only when their callback, or
 * the search query, is non-null. The list splits on isWebViewEntry: both branches offer refresh,
 * global search, share, notes and edit info, but only the non-web-view branch can add migrate.
 * Each item writes false to the shared expanded state, which the caller owns.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import eu.kanade.presentation.entries.components.AuroraEntryDropdownMenuItem
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

// Every item collapses the menu before running its action.
@Composable
internal fun ColumnScope.NovelScreenAuroraMenuContent(
    title: String,
    onClick: () -> Unit,
    onTrainParser: (() -> Unit)?,
    isWebViewEntry: Boolean,
    onWebViewRefresh: () -> Unit,
    query: String?,
    onGlobalSearch: (String, Boolean) -> Unit,
    onShare: (() -> Unit)?,
    onNotes: (() -> Unit)?,
    onEditInfo: (() -> Unit)?,
    onMigrate: (() -> Unit)?,
    expanded: MutableState<Boolean>,
) {
    // The first item always appears, with the caller's own title as its text.
    AuroraEntryDropdownMenuItem(
        text = title,
        onClick = {
            expanded.value = false
            onClick()
        },
    )

    // This check sits before the branch on isWebViewEntry, so parser training is offered for both
    // kinds of entry.
    if (onTrainParser != null) {
        AuroraEntryDropdownMenuItem(
            text = stringResource(MR.strings.action_train_parser),
            onClick = {
                expanded.value = false
                onTrainParser()
            },
        )
    }

    if (isWebViewEntry) {
        AuroraEntryDropdownMenuItem(
            text = stringResource(MR.strings.action_webview_refresh),
            onClick = {
                expanded.value = false
                onWebViewRefresh()
            },
        )
        // The query is captured when the item is built and passed with true on click; a null query
        // hides the item.
        if (query != null) {
            AuroraEntryDropdownMenuItem(
                text = stringResource(MR.strings.action_global_search),
                onClick = {
                    expanded.value = false
                    onGlobalSearch(query, true)
                },
            )
        }
        if (onShare != null) {
            AuroraEntryDropdownMenuItem(
                text = stringResource(MR.strings.action_share),
                onClick = { expanded.value = false; onShare() },
            )
        }
        if (onNotes != null) {
            AuroraEntryDropdownMenuItem(
                text = stringResource(MR.strings.action_notes),
                onClick = { expanded.value = false; onNotes() },
            )
        }
        if (onEditInfo != null) {
            AuroraEntryDropdownMenuItem(
                text = stringResource(MR.strings.action_edit_info),
                onClick = { expanded.value = false; onEditInfo() },
            )
        }
        // Returning here skips the shared tail below, so a web-view entry never shows the migrate
        // item, even when onMigrate is non-null.
        return
    }

    // Refresh is shown without any condition on this path too, so every entry gets it, whatever
    // isWebViewEntry is.
    AuroraEntryDropdownMenuItem(
        text = stringResource(MR.strings.action_webview_refresh),
        onClick = {
            expanded.value = false
            onWebViewRefresh()
        },
    )
    if (query != null) {
        AuroraEntryDropdownMenuItem(
            text = stringResource(MR.strings.action_global_search),
            onClick = {
                expanded.value = false
                onGlobalSearch(query, true)
            },
        )
    }
    if (onShare != null) {
        AuroraEntryDropdownMenuItem(
            text = stringResource(MR.strings.action_share),
            onClick = { expanded.value = false; onShare() },
        )
    }
    if (onNotes != null) {
        AuroraEntryDropdownMenuItem(
            text = stringResource(MR.strings.action_notes),
            onClick = { expanded.value = false; onNotes() },
        )
    }
    if (onEditInfo != null) {
        AuroraEntryDropdownMenuItem(
            text = stringResource(MR.strings.action_edit_info),
            onClick = { expanded.value = false; onEditInfo() },
        )
    }
    // Migrate is the last item and is reached only when isWebViewEntry is false.
    if (onMigrate != null) {
        AuroraEntryDropdownMenuItem(
            text = stringResource(MR.strings.action_migrate),
            onClick = { expanded.value = false; onMigrate() },
        )
    }
}
