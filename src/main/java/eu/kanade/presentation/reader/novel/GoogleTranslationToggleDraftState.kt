/*
 * Holds the systemEnabled and chapterEnabled flags together as one immutable value.
 */
package eu.kanade.presentation.reader.novel

internal data class GoogleTranslationToggleDraftState(
    val systemEnabled: Boolean,
    val chapterEnabled: Boolean,
)
