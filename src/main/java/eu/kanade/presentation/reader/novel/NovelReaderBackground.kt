package eu.kanade.presentation.reader.novel

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundTexture
import java.io.File

/** The built-in page backgrounds, by the id the preferences store. */
enum class NovelReaderBackgroundPreset(val id: String, val color: Color, val isDark: Boolean) {
    LINEN_PAPER("linen_paper", Color(0xFFF3EEE2), false),
    AGED_PAGE("aged_page", Color(0xFFE9DDC3), false),
    AGED_PARCHMENT("aged_parchment", Color(0xFFDCC9A0), false),
    CRUMPLED_SHEET("crumpled_sheet", Color(0xFFEDEDE8), false),
    DARK_WOOD("dark_wood", Color(0xFF3B2A1E), true),
    NIGHT_VELVET("night_velvet", Color(0xFF15121F), true),
    ;

    companion object {
        fun fromId(id: String?): NovelReaderBackgroundPreset = entries.firstOrNull { it.id == id } ?: LINEN_PAPER
    }
}

/** An image the user imported as a page background, kept in the app's files. */
data class NovelReaderCustomBackgroundItem(
    val id: String,
    val displayName: String,
    val absolutePath: String,
)

internal fun novelReaderCustomBackgroundDir(context: Context): File = File(context.filesDir, "novel_reader_backgrounds")

/** The imported background images, by file name (the id), oldest first. */
fun readNovelReaderCustomBackgroundItems(context: Context): List<NovelReaderCustomBackgroundItem> =
    novelReaderCustomBackgroundDir(context).listFiles()
        .orEmpty()
        .filter { it.isFile }
        .sortedBy { it.lastModified() }
        .map { NovelReaderCustomBackgroundItem(it.name, it.nameWithoutExtension, it.absolutePath) }

/** Deletes the imported background [id]; true when it was there and is gone. */
fun Context.removeNovelReaderCustomBackgroundItem(id: String): Result<Boolean> = runCatching {
    File(novelReaderCustomBackgroundDir(this), id).let { it.isFile && it.delete() }
}

/** A stored enum value that no longer parses arrives as null; it falls back to [default]. */
fun <T : Enum<T>> safeEnum(value: T?, default: T): T = value ?: default

/**
 * A custom source counts only while its image is there; otherwise the preset (by id) is used.
 */
fun resolveReaderBackgroundSelection(
    source: NovelReaderBackgroundSource,
    presetId: String,
    customBackgroundFilePath: String,
    customBackgroundImageAvailable: Boolean,
    customBackgroundId: String,
    customBackgroundItems: List<NovelReaderCustomBackgroundItem>,
): ReaderBackgroundSelection {
    val preset = NovelReaderBackgroundPreset.fromId(presetId)
    if (source != NovelReaderBackgroundSource.CUSTOM || !customBackgroundImageAvailable) {
        return ReaderBackgroundSelection(NovelReaderBackgroundSource.PRESET, preset, null, null, null)
    }
    val item = customBackgroundItems.firstOrNull { it.id == customBackgroundId }
    return ReaderBackgroundSelection(
        source = NovelReaderBackgroundSource.CUSTOM,
        preset = preset,
        customId = item?.id ?: customBackgroundId,
        customPath = item?.absolutePath ?: customBackgroundFilePath,
        customIsDarkHint = null,
    )
}

fun resolveReaderBackgroundBackdropColor(selection: ReaderBackgroundSelection): Color =
    if (selection.source == NovelReaderBackgroundSource.CUSTOM && selection.customIsDarkHint == true) {
        Color(0xFF121212)
    } else {
        selection.preset.color
    }

fun resolveReaderBackgroundImageModel(selection: ReaderBackgroundSelection): Any? =
    selection.customPath?.takeIf { selection.source == NovelReaderBackgroundSource.CUSTOM }?.let(::File)

/**
 * The page background: its colour, the image over it when there is one, then a light veil of
 * [texture] (stronger with [nativeTextureStrengthPercent]).
 */
@Composable
fun NovelAtmosphereBackground(
    backgroundColor: Color,
    texture: NovelReaderBackgroundTexture,
    nativeTextureStrengthPercent: Int,
    animateTextures: Boolean,
    isDark: Boolean,
    paintForeground: Boolean,
    foregroundAlpha: Float,
    backgroundImageModel: Any?,
) {
    Box(Modifier.fillMaxSize().background(backgroundColor)) {
        if (backgroundImageModel != null) {
            AsyncImage(
                model = backgroundImageModel,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxSize(),
            )
        }
        if (texture != NovelReaderBackgroundTexture.NONE) {
            val veil = if (isDark) Color.White else Color.Black
            val alpha = 0.04f * nativeTextureStrengthPercent.coerceIn(0, 200) / 100f
            Box(Modifier.fillMaxSize().background(veil.copy(alpha = alpha)))
        }
        if (paintForeground && foregroundAlpha > 0f) {
            Box(Modifier.fillMaxSize().background(backgroundColor.copy(alpha = foregroundAlpha.coerceIn(0f, 1f))))
        }
    }
}
