/*
 * Pairs a committed float with a draft float in one immutable value.
 */
package eu.kanade.presentation.reader.novel

internal data class LnReaderSliderDraftState(
    val committedValue: Float,
    val draftValue: Float,
)
