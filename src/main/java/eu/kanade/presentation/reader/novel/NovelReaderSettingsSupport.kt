package eu.kanade.presentation.reader.novel

import android.content.Context
import android.graphics.Typeface
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.more.settings.screen.NovelReaderFontPreviewRowContentType
import eu.kanade.presentation.more.settings.screen.NovelReaderFontPreviewRowItemContent
import eu.kanade.presentation.more.settings.screen.NovelReaderThemePresetRowContentType
import eu.kanade.presentation.more.settings.screen.NovelReaderThemePresetRowItemContent
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelAutoScrollChapterEndBehavior
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelBookFlipAnimationSpeed
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnActivationZone
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnIntensity
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnShadowIntensity
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnSpeed
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.toImmutableMap
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import java.io.File
import java.util.Locale
import java.util.UUID

// What the novel reader settings (SettingsNovelReaderScreen) call from the reader's package.

/** Groups of reader settings, by how a change reaches an open reader. */
enum class NovelReaderSettingsFamily {
    SOURCE_ALIGNMENT_POLICY,
    CHAPTER_CACHE_POLICY,
    LIVE_TEXT_STYLING,
    RENDERER_TUNING,
}

/** Which families only the global settings change, and which apply live to an open chapter. */
data class NovelReaderSettingsSurfaceStrategy(
    val globalOnlyFamilies: Set<NovelReaderSettingsFamily>,
    val liveApplyFamilies: Set<NovelReaderSettingsFamily>,
)

/** The renderer that draws a page transition. */
enum class NovelPageTransitionEngine {
    COMPOSE_PAGER,
    PAGE_TURN_RENDERER,
}

/** Curl and book styles are drawn by the page-turn renderer; the others by the pager. */
fun NovelPageTransitionStyle.resolvePageTransitionEngine(): NovelPageTransitionEngine = when (this) {
    NovelPageTransitionStyle.CURL, NovelPageTransitionStyle.BOOK -> NovelPageTransitionEngine.PAGE_TURN_RENDERER
    else -> NovelPageTransitionEngine.COMPOSE_PAGER
}

/** Which renderer switches can be changed in the current reading mode. */
data class NovelRendererSettingsAvailability(
    val preferWebViewEnabled: Boolean,
    val richNativeEnabled: Boolean,
)

/**
 * The WebView renderer only applies to continuous (non-page) reading; the rich native renderer
 * can't draw bionic reading.
 */
fun resolveRendererSettingsAvailability(
    pageReaderEnabled: Boolean,
    isContinuousScroll: Boolean,
    bionicReadingEnabled: Boolean,
): NovelRendererSettingsAvailability = NovelRendererSettingsAvailability(
    preferWebViewEnabled = !pageReaderEnabled || isContinuousScroll,
    richNativeEnabled = !bionicReadingEnabled,
)

/** Auto-scroll: speed 1..100 on the slider, stored as the step interval (ms); faster is shorter. */
fun autoScrollSpeedToInterval(speed: Int): Int = 101 - speed.coerceIn(1, 100)

/** A slider position (1..100) to the interval, the position rounded to a whole speed. */
fun autoScrollSpeedToInterval(speed: Float): Int = autoScrollSpeedToInterval(kotlin.math.round(speed).toInt())

fun intervalToAutoScrollSpeed(interval: Int): Int = (101 - interval).coerceIn(1, 100)

val novelPageTurnSpeedSliderOptions: List<NovelPageTurnSpeed> = NovelPageTurnSpeed.entries
val novelPageTurnIntensitySliderOptions: List<NovelPageTurnIntensity> = NovelPageTurnIntensity.entries
val novelPageTurnShadowIntensitySliderOptions: List<NovelPageTurnShadowIntensity> = NovelPageTurnShadowIntensity.entries
val novelPageTurnActivationZoneSliderOptions: List<NovelPageTurnActivationZone> = NovelPageTurnActivationZone.entries
val novelBookFlipAnimationSpeedSliderOptions: List<NovelBookFlipAnimationSpeed> = NovelBookFlipAnimationSpeed.entries

private fun Enum<*>.label(): String =
    name.lowercase(Locale.ROOT).split('_').joinToString(" ").replaceFirstChar { it.titlecase(Locale.ROOT) }

/** Slider labels of the options, in slider order. */
fun <T : Enum<T>> List<T>.resolveSliderEntries(): ImmutableMap<T, String> = associateWith { it.label() }.toImmutableMap()

/** The slider position of [value]; an unknown value sits at the middle. */
fun <T> List<T>.resolveSliderIndex(value: T): Int = indexOf(value).takeIf { it >= 0 } ?: (size / 2)

@JvmName("resolveSliderIndexIn")
fun <T> resolveSliderIndex(options: List<T>, value: T): Int = options.resolveSliderIndex(value)

/** The option at slider position [value], clamped to the slider. */
fun <T> resolveSliderValue(value: Int, options: List<T>): T = options[value.coerceIn(0, options.lastIndex)]

fun <T> resolveNovelPageTurnSliderLabel(value: T, entries: Map<T, String>): String = entries[value].orEmpty()

fun novelBookFlipAnimationSpeedSliderIndex(speed: NovelBookFlipAnimationSpeed): Int = speed.ordinal

@Composable
fun novelBookFlipAnimationSpeedEntries(): ImmutableMap<NovelBookFlipAnimationSpeed, String> =
    NovelBookFlipAnimationSpeed.entries.associateWith { it.label() }.toImmutableMap()

@Composable
fun novelPageTransitionStyleEntries(): ImmutableMap<NovelPageTransitionStyle, String> =
    NovelPageTransitionStyle.entries.associateWith { it.label() }.toImmutableMap()

@Composable
fun novelAutoScrollChapterEndBehaviorEntries(): ImmutableMap<NovelAutoScrollChapterEndBehavior, String> = mapOf(
    NovelAutoScrollChapterEndBehavior.StopAtEnd to stringResource(AYMR.strings.novel_reader_auto_scroll_chapter_end_stop),
    NovelAutoScrollChapterEndBehavior.AdvanceAndStop to
        stringResource(AYMR.strings.novel_reader_auto_scroll_chapter_end_advance_stop),
    NovelAutoScrollChapterEndBehavior.ContinuousReading to
        stringResource(AYMR.strings.novel_reader_auto_scroll_chapter_end_continuous),
).toImmutableMap()

/** "speed · intensity · shadow · zone" of the page-turn renderer. */
fun novelPageTurnTuningSummary(
    speed: NovelPageTurnSpeed,
    intensity: NovelPageTurnIntensity,
    shadowIntensity: NovelPageTurnShadowIntensity,
    activationZone: NovelPageTurnActivationZone,
    speedEntries: Map<NovelPageTurnSpeed, String>,
    intensityEntries: Map<NovelPageTurnIntensity, String>,
    shadowIntensityEntries: Map<NovelPageTurnShadowIntensity, String>,
    activationZoneEntries: Map<NovelPageTurnActivationZone, String>,
): String = listOf(
    speedEntries[speed],
    intensityEntries[intensity],
    shadowIntensityEntries[shadowIntensity],
    activationZoneEntries[activationZone],
).filterNotNull().joinToString(" · ")

/** The theme presets offered by the theme selector. */
val novelReaderPresetThemes: List<NovelReaderColorTheme> = listOf(
    NovelReaderColorTheme("#FFFFFF", "#000000"),
    NovelReaderColorTheme("#F5E9D0", "#3B2F21"),
    NovelReaderColorTheme("#E8F0E0", "#1F2A1B"),
    NovelReaderColorTheme("#1E1E1E", "#E0E0E0"),
    NovelReaderColorTheme("#000000", "#B0B0B0"),
)

/** A row of [themes] (the presets by default), each drawn as "Aa" in its colours; a tap picks it. */
@Composable
fun NovelReaderThemeSelector(
    selectedTheme: NovelReaderColorTheme?,
    onThemeSelected: (NovelReaderColorTheme) -> Unit,
    modifier: Modifier = Modifier,
    themes: List<NovelReaderColorTheme> = novelReaderPresetThemes,
) {
    LazyRow(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        @Suppress("UNCHECKED_CAST")
        items(
            themes.size,
            contentType = NovelReaderThemePresetRowContentType(themes),
            itemContent = NovelReaderThemePresetRowItemContent(themes, selectedTheme, onThemeSelected)
                as @Composable LazyItemScope.(Int) -> Unit,
        )
    }
}

// Fonts

/** A font the reader can use: [id] is what the font preference stores ("" = the default font). */
data class NovelReaderFontOption(
    val id: String,
    val label: String,
    val source: NovelReaderFontSource = NovelReaderFontSource.BUILT_IN,
    val fontResId: Int? = null,
    val filePath: String? = null,
)

/** Where a font comes from: the system, the app's own files, or a file the user imported (which can be removed). */
enum class NovelReaderFontSource { BUILT_IN, LOCAL_PRIVATE, USER_IMPORTED }

/** The fonts offered: the default, the system families and the fonts the user imported. */
data class NovelReaderFontCatalog(val options: List<NovelReaderFontOption>)

/** The result of importing a font file: the value to select it by. */
data class NovelReaderFontImportOutcome(val selectionRef: String)

private fun novelReaderFontDir(context: Context): File = File(context.filesDir, "novel_reader_fonts")

fun buildNovelReaderFontCatalog(context: Context): NovelReaderFontCatalog = NovelReaderFontCatalog(
    listOf(
        NovelReaderFontOption("", "Default"),
        NovelReaderFontOption("serif", "Serif"),
        NovelReaderFontOption("sans-serif", "Sans serif"),
        NovelReaderFontOption("monospace", "Monospace"),
    ) + novelReaderFontDir(context).listFiles().orEmpty().filter { it.isFile }.sortedBy { it.name }
        .map {
            NovelReaderFontOption(
                "file://${it.absolutePath}", it.nameWithoutExtension, NovelReaderFontSource.USER_IMPORTED, filePath = it.absolutePath,
            )
        },
)

/** The typeface of the font [id] as the catalog gives it; null for the default font or one that can't be read. */
fun resolveNovelReaderTypeface(id: String): Typeface? = when {
    id.isBlank() -> null
    id.startsWith("file://") -> runCatching { Typeface.createFromFile(id.removePrefix("file://")) }.getOrNull()
    else -> Typeface.create(id, Typeface.NORMAL)
}

/** Copies the picked font file into the app's font folder; null when it can't be read. */
fun importNovelReaderUserFont(context: Context, uri: Uri): NovelReaderFontImportOutcome? = runCatching {
    val dir = novelReaderFontDir(context).apply { mkdirs() }
    val name = uri.lastPathSegment?.substringAfterLast('/')?.takeIf { it.isNotBlank() } ?: "font_${System.currentTimeMillis()}.ttf"
    val target = File(dir, name)
    val input = context.contentResolver.openInputStream(uri) ?: return null
    input.use { source -> target.outputStream().use { source.copyTo(it) } }
    NovelReaderFontImportOutcome("file://${target.absolutePath}")
}.getOrNull()

/** The picked font file imported into the catalog, as the option that selects it. */
fun importNovelReaderCustomFont(context: Context, uri: Uri): Result<NovelReaderFontOption> = runCatching {
    val ref = importNovelReaderUserFont(context, uri)?.selectionRef ?: error("Font not imported: $uri")
    buildNovelReaderFontCatalog(context).options.first { it.id == ref }
}

/** Deletes an imported font's file; false when there is none or it can't be deleted. */
fun removeNovelReaderCustomFont(filePath: String?): Boolean = filePath != null && File(filePath).delete()

/** Preview cards of the catalog's fonts, the selected one marked, imported ones with a delete action; below them an import button. */
@Composable
fun NovelReaderFontPicker(
    selectionRef: String,
    catalog: NovelReaderFontCatalog,
    onSelect: (String) -> Unit,
    onImportRequested: () -> Unit,
    onRemoveImported: (NovelReaderFontOption) -> Unit,
) {
    val options = ArrayList(catalog.options)
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            @Suppress("UNCHECKED_CAST")
            items(
                options.size,
                contentType = NovelReaderFontPreviewRowContentType(options),
                itemContent = NovelReaderFontPreviewRowItemContent(
                    options, selectionRef, { FontExamplesRowSelectOption(onSelect, it).invoke() }, onRemoveImported,
                ) as @Composable LazyItemScope.(Int) -> Unit,
            )
        }
        TextButton(onClick = onImportRequested) { Text(stringResource(MR.strings.action_add)) }
    }
}

// Custom backgrounds

/** The result of importing a background image: its item and the path the reader loads. */
data class NovelReaderBackgroundImportOutcome(val item: NovelReaderCustomBackgroundItem, val ref: String)

/** A background the settings show: a preset or an imported image ([isCustom]). */
data class NovelReaderBackgroundCard(
    val id: String,
    val label: String,
    val path: String,
    val isCustom: Boolean,
)

fun buildNovelReaderBackgroundCardsFromCustomItems(
    items: List<NovelReaderCustomBackgroundItem>,
): List<NovelReaderBackgroundCard> =
    items.map { NovelReaderBackgroundCard(it.id, it.displayName, it.absolutePath, isCustom = true) }

/**
 * A background chosen by an older version (stored as a path outside the backgrounds folder) is
 * copied in under the id [id], so it shows as a card.
 */
fun ensureLegacyNovelReaderBackgroundItem(context: Context, path: String, id: String) {
    val source = File(path)
    val dir = novelReaderCustomBackgroundDir(context)
    if (!source.isFile || source.parentFile == dir) return
    val target = File(dir.apply { mkdirs() }, id.substringAfterLast('/'))
    if (!target.exists()) source.copyTo(target)
}

private fun copyImage(context: Context, uri: Uri, target: File): Boolean = runCatching {
    val input = context.contentResolver.openInputStream(uri) ?: return false
    input.use { source -> target.outputStream().use { source.copyTo(it) } }
    true
}.getOrDefault(false)

fun importNovelReaderCustomBackgroundImage(context: Context, uri: Uri): NovelReaderBackgroundImportOutcome? {
    val dir = novelReaderCustomBackgroundDir(context).apply { mkdirs() }
    val target = File(dir, "background_${UUID.randomUUID()}.img")
    if (!copyImage(context, uri, target)) return null
    val item = NovelReaderCustomBackgroundItem(target.name, target.nameWithoutExtension, target.absolutePath)
    return NovelReaderBackgroundImportOutcome(item, target.absolutePath)
}

/** Writes the picked image over the item [id]; its path, or null when that failed. */
fun replaceNovelReaderCustomBackgroundImage(context: Context, id: String, uri: Uri): String? {
    val target = File(novelReaderCustomBackgroundDir(context), id)
    if (!target.isFile) return null
    val temp = File(target.parentFile, "${target.name}.tmp")
    if (copyImage(context, uri, temp) && temp.renameTo(target)) return target.absolutePath
    temp.delete()
    return null
}

fun removeNovelReaderCustomBackgroundItem(context: Context, id: String): Boolean =
    File(novelReaderCustomBackgroundDir(context), id).let { it.isFile && it.delete() }

fun importNovelReaderCustomBackgroundItem(context: Context, uri: Uri): Result<NovelReaderCustomBackgroundItem> = runCatching {
    importNovelReaderCustomBackgroundImage(context, uri)?.item ?: error("Background not imported: $uri")
}

fun replaceNovelReaderCustomBackgroundItem(context: Context, uri: Uri, id: String): Result<NovelReaderCustomBackgroundItem> = runCatching {
    replaceNovelReaderCustomBackgroundImage(context, id, uri) ?: error("Background $id not replaced")
    readNovelReaderCustomBackgroundItems(context).first { it.id == id }
}

fun Context.readNovelReaderCustomBackgroundItems(): List<NovelReaderCustomBackgroundItem> = readNovelReaderCustomBackgroundItems(this)

/** What the background selection becomes when the selected custom background is deleted. */
data class CustomBackgroundDeletionResolution(
    val nextCustomId: String,
    val keepCustomSource: Boolean,
    val fallbackPresetId: String,
)

/**
 * Deleting [deletedId] while [currentCustomId] is selected moves the selection to the first
 * remaining custom background, or back to the preset [currentPresetId] when none is left.
 */
fun resolveCustomBackgroundDeletion(
    currentCustomId: String,
    deletedId: String,
    remainingCustomIds: List<String>,
    currentPresetId: String,
): CustomBackgroundDeletionResolution {
    val nextCustomId = if (currentCustomId == deletedId) remainingCustomIds.firstOrNull { it != deletedId }.orEmpty() else currentCustomId
    return CustomBackgroundDeletionResolution(nextCustomId, nextCustomId.isNotBlank(), currentPresetId)
}

/** One background card: its name, selected or not; an imported one can be replaced or deleted. */
@Composable
fun NovelReaderBackgroundCard(
    card: NovelReaderBackgroundCard,
    selected: Boolean,
    onClick: () -> Unit,
    onReplaceClick: () -> Unit,
    onDeleteClick: () -> Unit,
) {
    OutlinedCard(
        onClick = onClick,
        border = BorderStroke(if (selected) 3.dp else 1.dp, if (selected) MaterialTheme.colorScheme.primary else Color.Gray),
    ) {
        Column(Modifier.padding(8.dp)) {
            Text(card.label, style = MaterialTheme.typography.labelMedium)
            if (card.isCustom) {
                Row {
                    TextButton(onClick = onReplaceClick) { Text(stringResource(AYMR.strings.novel_reader_background_action_replace)) }
                    TextButton(onClick = onDeleteClick) { Text(stringResource(MR.strings.action_delete)) }
                }
            }
        }
    }
}
