/*
 * Three independent UI flags for auto-scroll enablement, reader UI visibility and expansion.
 */
package eu.kanade.presentation.reader.novel

internal data class AutoScrollUiState(
    val autoScrollEnabled: Boolean,
    val showReaderUi: Boolean,
    val autoScrollExpanded: Boolean,
)
