/*
 * Fills a lazy list with a fixed import_font entry, then one preview item for each font name.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items

private class SettingsNovelReaderScreenFontsLazyListLambda(
    private val fonts: List<String>,
    private val customFonts: List<String>,
    private val defaultFonts: List<String>,
    private val onImport: () -> Unit,
    private val previewText: String,
    private val onFontChange: (String) -> Unit,
    private val onFontSizeChange: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The import entry is added before the fonts, so it always sits first, under a fixed key.
        scope.item(key = "import_font", content = SearchableSettingsContentLambda(onImport, 3))

        // Display order follows this concatenation: fonts, then customFonts, then defaultFonts.
        // Names that appear in more than one list are kept.
        val allFonts = (fonts + customFonts + defaultFonts)

        scope.items(
            allFonts,
            key = SettingsDataScreenKeyLambda(5),
        ) { font ->
            NovelReaderFontPreviewItem(font, previewText, onFontChange, onFontSizeChange)
        }
    }
}
