/*
 * Groups the EPUB export destination URI with theme, CSS and JS flags.
 */
package eu.kanade.tachiyomi.ui.entries.novel

internal data class NovelEpubExportPreferencesState(
    val destinationTreeUri: String,
    val applyReaderTheme: Boolean,
    val includeCustomCss: Boolean,
    val includeCustomJs: Boolean,
)
