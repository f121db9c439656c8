/*
 * Builds the entries of an anime overflow dropdown as a composable lambda over a ColumnScope,
 * holding every menu callback plus the shared menuExpanded state that each item handler receives.
 * Two public constructors feed one private constructor: the first stores arguments in their named
 * slots and sets variant 0, the second stores them in shifted slots and sets variant 1. invoke
 * branches on variant, emitting items directly for 0, and for 1 going through an
 * AuroraMangaOverflowAction list that reads the shifted slots back under their real meaning.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import eu.kanade.presentation.entries.components.AuroraEntryDropdownMenuItem
import eu.kanade.presentation.entries.manga.AuroraMangaOverflowAction
import eu.kanade.presentation.entries.manga.AuroraMangaOverflowItemLambda
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * variant selects the branch in invoke: 0 from the named-slot constructor, 1 from the action-list
 * constructor. Under variant 1 most callback and label properties hold a different argument than
 * their names say, so code reading them there must use the local aliases in the else branch.
 */
internal class AuroraOverflowMenuLambda private constructor(
    private val variant: Int,
    private val onRefresh: (() -> Unit)?,
    private val autoJumpLabel: String?,
    private val onAutoJump: (() -> Unit)?,
    private val searchQuery: String?,
    private val onGlobalSearch: ((String, Boolean) -> Unit)?,
    private val onSuggestions: (() -> Unit)?,
    private val onMigrate: (() -> Unit)?,
    private val onShare: (() -> Unit)?,
    private val onNotes: (() -> Unit)?,
    private val onEditInfo: (() -> Unit)?,
    private val onSettings: (() -> Unit)?,
    private val menuExpanded: MutableState<Boolean>,
    private val showSuggestions: State<Boolean>,
    private val suggestionsAllowed: State<Boolean>,
) : (ColumnScope, Composer?, Int) -> Unit {

    /**
     * Named-slot form: each argument lands in the property of the same name, and variant is 0.
     */
    constructor(
        onRefresh: (() -> Unit)?,
        autoJumpLabel: String?,
        onAutoJump: (() -> Unit)?,
        searchQuery: String?,
        onGlobalSearch: ((String, Boolean) -> Unit)?,
        onSuggestions: (() -> Unit)?,
        onMigrate: (() -> Unit)?,
        onShare: (() -> Unit)?,
        onNotes: (() -> Unit)?,
        onEditInfo: (() -> Unit)?,
        onSettings: (() -> Unit)?,
        menuExpanded: MutableState<Boolean>,
        showSuggestions: State<Boolean>,
        suggestionsAllowed: State<Boolean>,
    ) : this(
        0,
        onRefresh,
        autoJumpLabel,
        onAutoJump,
        searchQuery,
        onGlobalSearch,
        onSuggestions,
        onMigrate,
        onShare,
        onNotes,
        onEditInfo,
        onSettings,
        menuExpanded,
        showSuggestions,
        suggestionsAllowed,
    )

    // Action-list form: its arguments are kept in the same properties, in other slots.
    constructor(
        searchQuery: String?,
        onShare: (() -> Unit)?,
        onSettings: (() -> Unit)?,
        onNotes: (() -> Unit)?,
        onEditInfo: (() -> Unit)?,
        onMigrate: (() -> Unit)?,
        showSuggestions: State<Boolean>,
        suggestionsAllowed: State<Boolean>,
        autoJumpLabel: String?,
        onRefresh: (() -> Unit)?,
        onAutoJump: (() -> Unit)?,
        onGlobalSearch: ((String, Boolean) -> Unit)?,
        onSuggestions: (() -> Unit)?,
        menuExpanded: MutableState<Boolean>,
    ) : this(
        1,
        onShare,
        searchQuery,
        onSettings,
        autoJumpLabel,
        onGlobalSearch,
        onNotes,
        onEditInfo,
        onMigrate,
        onRefresh,
        onAutoJump,
        onSuggestions,
        menuExpanded,
        showSuggestions,
        suggestionsAllowed,
    )

    /**
     * Each item handler is wrapped in remember keyed on its callbacks, so the handler object
     * survives recomposition and is rebuilt only when a key changes; menuExpanded goes to every
     * handler without being a key.
     */
    @Composable
    override fun invoke(
        scope: ColumnScope,
        composer: Composer?,
        changed: Int,
    ) {
        if (variant == 0) {
            // Refresh and auto-jump are emitted unconditionally, even when their callbacks are
            // null; the auto-jump text comes from autoJumpLabel, which may itself be null.
            AuroraEntryDropdownMenuItem(
                text = stringResource(MR.strings.action_webview_refresh),
                onClick = remember(onRefresh) { AuroraAnimeMenuItemLambda(0, menuExpanded, onRefresh) },
            )
            AuroraEntryDropdownMenuItem(
                text = autoJumpLabel,
                onClick = remember(onAutoJump) { AuroraAnimeMenuItemLambda(1, menuExpanded, onAutoJump) },
            )
            // Global search appears only with a non-null query, and its handler is keyed on both
            // the callback and the query, so a changed query yields a fresh handler.
            if (searchQuery != null) {
                AuroraEntryDropdownMenuItem(
                    text = stringResource(MR.strings.action_global_search),
                    onClick = remember(onGlobalSearch, searchQuery) {
                        AuroraAnimeGlobalSearchLambda(onGlobalSearch, searchQuery, menuExpanded, 0)
                    },
                )
            }
            // Suggestions need both states true; reading .value here ties this composition to
            // both, so flipping either adds or removes the item on recomposition.
            if (showSuggestions.value && suggestionsAllowed.value) {
                AuroraEntryDropdownMenuItem(
                    text = stringResource(MR.strings.pref_entry_suggestions),
                    onClick = remember(onSuggestions) { AuroraAnimeMenuItemLambda(2, menuExpanded, onSuggestions) },
                )
            }
            // Each remaining item appears only when its callback is non-null, in the order
            // migrate, share, notes, edit info, settings, which differs from the variant 1 order.
            if (onMigrate != null) {
                AuroraEntryDropdownMenuItem(
                    text = stringResource(MR.strings.action_migrate),
                    onClick = remember(onMigrate) { AuroraAnimeMenuItemLambda(3, menuExpanded, onMigrate) },
                )
            }
            if (onShare != null) {
                AuroraEntryDropdownMenuItem(
                    text = stringResource(MR.strings.action_share),
                    onClick = remember(onShare) { AuroraAnimeMenuItemLambda(4, menuExpanded, onShare) },
                )
            }
            if (onNotes != null) {
                AuroraEntryDropdownMenuItem(
                    text = stringResource(MR.strings.action_notes),
                    onClick = remember(onNotes) { AuroraAnimeMenuItemLambda(5, menuExpanded, onNotes) },
                )
            }
            if (onEditInfo != null) {
                AuroraEntryDropdownMenuItem(
                    text = stringResource(MR.strings.action_edit_info),
                    onClick = remember(onEditInfo) { AuroraAnimeMenuItemLambda(6, menuExpanded, onEditInfo) },
                )
            }
            if (onSettings != null) {
                AuroraEntryDropdownMenuItem(
                    text = stringResource(MR.strings.action_settings),
                    onClick = remember(onSettings) { AuroraAnimeMenuItemLambda(7, menuExpanded, onSettings) },
                )
            }
        } else {
            // Properties as filled by the action-list constructor.
            val query = autoJumpLabel
            // Each alias undoes one swap from the action-list constructor; for example, that
            // constructor stored its onShare argument in onRefresh, so share reads onRefresh.
            // Reordering either side without the other attaches labels and handlers to the wrong
            // actions.
            val share = onRefresh
            val settings = onAutoJump
            val notes = onSuggestions
            val editInfo = onMigrate
            val migrate = onShare
            val label = searchQuery
            val refresh = onNotes
            val autoJump = onEditInfo
            val suggestions = onSettings
            // Same two-state rule as variant 0, read into one value for the list build below.
            val showSuggestionsItem = showSuggestions.value && suggestionsAllowed.value

            // List order is display order: refresh, auto-jump, then global search, share,
            // settings, notes, edit info and migrate when present, with suggestions last. For
            // example, with only searchQuery and onShare given and suggestions off, four items
            // show: refresh, auto-jump, global search, share.
            val actions = buildList {
                add(AuroraMangaOverflowAction.Refresh)
                add(AuroraMangaOverflowAction.AutoJump)
                if (query != null) add(AuroraMangaOverflowAction.GlobalSearch)
                if (share != null) add(AuroraMangaOverflowAction.Share)
                if (settings != null) add(AuroraMangaOverflowAction.Settings)
                if (notes != null) add(AuroraMangaOverflowAction.Notes)
                if (editInfo != null) add(AuroraMangaOverflowAction.EditInfo)
                if (migrate != null) add(AuroraMangaOverflowAction.Migrate)
                if (showSuggestionsItem) add(AuroraMangaOverflowAction.Suggestions)
            }
            for (action in actions) {
                // This when is an expression with no else branch, so the compiler requires it to
                // cover every AuroraMangaOverflowAction entry; a new entry needs a label here.
                val text = when (action) {
                    AuroraMangaOverflowAction.Refresh -> stringResource(MR.strings.action_webview_refresh)
                    AuroraMangaOverflowAction.AutoJump -> label
                    AuroraMangaOverflowAction.GlobalSearch -> stringResource(MR.strings.action_global_search)
                    AuroraMangaOverflowAction.Share -> stringResource(MR.strings.action_share)
                    AuroraMangaOverflowAction.Settings -> stringResource(MR.strings.action_settings)
                    AuroraMangaOverflowAction.Notes -> stringResource(MR.strings.action_notes)
                    AuroraMangaOverflowAction.EditInfo -> stringResource(MR.strings.action_edit_info)
                    AuroraMangaOverflowAction.Migrate -> stringResource(MR.strings.action_migrate)
                    AuroraMangaOverflowAction.Suggestions -> stringResource(MR.strings.pref_entry_suggestions)
                }
                // remember inside the loop is keyed on the action's ordinal plus every alias, so a
                // position whose action or any callback changes gets a new
                // AuroraMangaOverflowItemLambda.
                AuroraEntryDropdownMenuItem(
                    text = text,
                    onClick = remember(
                        action.ordinal,
                        refresh,
                        autoJump,
                        onGlobalSearch,
                        query,
                        share,
                        settings,
                        notes,
                        editInfo,
                        migrate,
                        suggestions,
                    ) {
                        // Unlike variant 0, the handler receives the action together with all
                        // aliases, the global search callback and menuExpanded, not a single
                        // callback.
                        AuroraMangaOverflowItemLambda(
                            action,
                            refresh,
                            autoJump,
                            onGlobalSearch,
                            query,
                            share,
                            settings,
                            notes,
                            editInfo,
                            migrate,
                            suggestions,
                            menuExpanded,
                        )
                    },
                )
            }
        }
    }
}
