/*
 * Turns a font selection into a Compose FontFamily for the app. A font id is first resolved
 * against the novel reader font catalog built from the context. The resulting option is then
 * loaded from its source: a bundled resource, an asset path or a file path. Both steps sit inside
 * remember, so the catalog build and the typeface load rerun only when their keys change.
 */
package eu.kanade.presentation.theme

import android.graphics.Typeface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontListFontFamily
import androidx.core.content.res.ResourcesCompat
import eu.kanade.presentation.reader.novel.NovelReaderFontOption
import eu.kanade.presentation.reader.novel.NovelReaderFontSource
import eu.kanade.presentation.reader.novel.buildNovelReaderFontCatalog
import eu.kanade.presentation.reader.novel.resolveNovelReaderSelectedFont
import java.io.File

/**
 * Holds no family by default, so readers see a family only when a provider higher in the tree
 * supplies one.
 */
val LocalCoverTitleFontFamily: androidx.compose.runtime.ProvidableCompositionLocal<FontFamily?> =
    staticCompositionLocalOf { null }

@Composable
fun rememberAppFontFamily(selectedFontId: String): FontFamily? {
    val context = LocalContext.current
    // The catalog is rebuilt only when the id or context changes, not on every recomposition.
    val selectedFont = remember(selectedFontId, context) {
        resolveNovelReaderSelectedFont(selectedFontId, buildNovelReaderFontCatalog(context))
    }
    return rememberAppFontFamily(selectedFont)
}

@Composable
fun rememberAppFontFamily(option: NovelReaderFontOption): FontFamily? {
    val context = LocalContext.current
    // Loading failures yield no typeface instead of crashing the composition
    val typeface = remember(
        context,
        option.id,
        option.source,
        option.fontResId,
        option.assetPath,
        option.filePath,
    ) {
        runCatching {
            when (option.source) {
                NovelReaderFontSource.BUILT_IN -> option.fontResId?.let { fontResId -> ResourcesCompat.getFont(context, fontResId) }
                NovelReaderFontSource.ASSET -> option.assetPath
                    .takeIf { it.isNotBlank() }
                    ?.let { assetPath -> Typeface.createFromAsset(context.assets, assetPath) }
                // A null or blank path yields null without touching the file system.
                NovelReaderFontSource.FILE -> option.filePath
                    ?.takeIf { it.isNotBlank() }
                    ?.let { filePath -> Typeface.createFromFile(File(filePath)) }
            }
        }.getOrNull()
    }
    return remember(
        option.id,
        option.source,
        option.fontResId,
        typeface,
    ) {
        when (option.source) {
            // Built-in fonts are wrapped from the resource id itself, so the loaded typeface is
            // not used here.
            NovelReaderFontSource.BUILT_IN -> option.fontResId?.let { fontResId ->
                FontListFontFamily(listOf(Font(fontResId)))
            }
            // If loading fails or is skipped, typeface stays null and the function returns null.
            NovelReaderFontSource.ASSET,
            NovelReaderFontSource.FILE,
            -> typeface?.let(::FontFamily)
        }
    }
}
