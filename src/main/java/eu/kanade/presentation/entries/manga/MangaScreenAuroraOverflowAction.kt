/*
 * Dispatches an overflow menu choice by the enum constant's ordinal. Each branch therefore depends
 * on the declaration order of AuroraMangaOverflowAction, and reordering or inserting constants
 * changes which callback runs.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.runtime.MutableState

/**
 * Runs the callback that belongs to the chosen overflow entry, then closes the menu.
 */
internal fun MangaScreenAuroraOverflowAction(
    action: AuroraMangaOverflowAction,
    onShareManga: () -> Unit,
    onMerge: () -> Unit,
    onSearch: (String, Boolean) -> Unit,
    mangaTitle: String?,
    onShowCoverMenu: (() -> Unit)?,
    onOpenWebView: (() -> Unit)?,
    onMigrate: (() -> Unit)?,
    onToggleSortingDirection: (() -> Unit)?,
    onShowScanlatorSelector: (() -> Unit)?,
    onTranslationToggle: () -> Unit,
    openDropdownState: MutableState<Boolean>,
) {
    when (action.ordinal) {
        0 -> onShareManga()
        1 -> onMerge()
        2 -> onSearch(mangaTitle!!, true)
        3 -> onShowCoverMenu!!()
        4 -> onOpenWebView!!()
        5 -> onMigrate!!()
        6 -> onToggleSortingDirection!!()
        7 -> onShowScanlatorSelector!!()
        8 -> onTranslationToggle()
        else -> throw NoWhenBranchMatchedException()
    }
    // The dropdown closes only after the callback returns, so a callback that throws leaves it
    // open.
    openDropdownState.value = false
}
