/*
 * Lays out the reading tab of the novel reader settings sheet as one column of chips, a slider,
 * switches, theme selectors, a font picker and background rows. Each control reads its current
 * value from settings and writes through one of two routes. The local update helper and
 * updateReadingTabSetting both send a change either into the source's override or into the
 * matching global preference, chosen by the override flag. Imported fonts and background images
 * are read again whenever their version counter changes, and that counter is handed to the import,
 * replace and delete actions.
 */
package eu.kanade.presentation.reader.novel

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.more.settings.widget.SwitchPreferenceWidget
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelAutoScrollChapterEndBehavior
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderOverride
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderTypographyPreset
import kotlin.math.roundToInt
import tachiyomi.core.common.preference.Preference
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The settings sheet's reading tab: the typography preset, paragraph spacing, bold and italic text,
 * the text shadow, the colour themes and the custom ones, the font (an imported one too), the
 * appearance mode, the background texture and the imported background images. With
 * [sourceOverride] a change goes into [sourceId]'s override, otherwise into the global preferences.
 */
@Composable
fun ReadingTab(
    settings: NovelReaderSettings,
    sourceId: Long,
    sourceOverride: Boolean,
    preferences: NovelReaderPreferences,
) {
    // Routes one change: the override copy function when overriding, otherwise the block that
    // writes global preferences. Exactly one of the two runs.
    fun update(updateSource: (NovelReaderOverride) -> NovelReaderOverride, updateGlobal: () -> Unit) {
        if (sourceOverride) {
            preferences.updateSourceOverride(sourceId, updateSource)
        } else {
            updateGlobal()
        }
    }

    Column(
        modifier = Modifier.fillMaxWidth().testTag("novel_reader_reading_tab"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The golden presets derive line height, paragraph spacing and margin from the font size.
        Text(stringResource(AYMR.strings.novel_reader_typography_scale_preset))
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Adds one chip for each preset entry. A chip is selected when it equals the current
            // preset, and a click writes it through the same route as every other control.
            NovelReaderTypographyPreset.entries.forEach { preset ->
                FilterChip(
                    selected = settings.typographyPreset == preset,
                    onClick = { update({ it.copy(typographyPreset = preset) }) { preferences.typographyPreset().set(preset) } },
                    label = { Text(preset.label()) },
                )
            }
        }

        // Setting the spacing by hand switches the preset to custom first, or the preset would
        // keep replacing it.
        LnReaderSliderRow(
            title = stringResource(AYMR.strings.novel_reader_paragraph_spacing),
            label = { "${it.roundToInt()} dp" },
            value = settings.paragraphSpacingDp,
            valueRange = 0f..32f,
            steps = 31,
            onChange = { value ->
                val spacing = value.roundToInt()
                if (settings.typographyPreset != NovelReaderTypographyPreset.CUSTOM) {
                    // Skipped when the preset is already custom, so a drag doesn't rewrite the
                    // preset on every step; the preset is written before the spacing. With 31
                    // steps over 0 to 32, the slider stops on whole dp, so rounding only trims
                    // float error.
                    update({ it.copy(typographyPreset = NovelReaderTypographyPreset.CUSTOM) }) {
                        preferences.typographyPreset().set(NovelReaderTypographyPreset.CUSTOM)
                    }
                }
                update({ it.copy(paragraphSpacingDp = spacing) }) { preferences.paragraphSpacing().set(spacing) }
            },
        )

        // The switches read settings.forceBold, forceItalic and textShadow but write the override
        // fields forceBoldText, forceItalicText and textShadow. A renamed field must change on
        // both sides.
        SwitchPreferenceWidget(
            title = stringResource(AYMR.strings.novel_reader_force_bold_text),
            subtitle = stringResource(AYMR.strings.novel_reader_force_bold_text_summary),
            checked = settings.forceBold,
            onCheckedChanged = { checked -> update({ it.copy(forceBoldText = checked) }) { preferences.forceBoldText().set(checked) } },
        )
        SwitchPreferenceWidget(
            title = stringResource(AYMR.strings.novel_reader_force_italic_text),
            subtitle = stringResource(AYMR.strings.novel_reader_force_italic_text_summary),
            checked = settings.forceItalic,
            onCheckedChanged = { checked -> update({ it.copy(forceItalicText = checked) }) { preferences.forceItalicText().set(checked) } },
        )
        SwitchPreferenceWidget(
            title = stringResource(AYMR.strings.novel_reader_text_shadow),
            subtitle = stringResource(AYMR.strings.novel_reader_text_shadow_summary),
            checked = settings.textShadow,
            onCheckedChanged = { checked -> update({ it.copy(textShadow = checked) }) { preferences.textShadow().set(checked) } },
        )

        // A colour theme sets the page and text colours together.
        Text(stringResource(AYMR.strings.novel_reader_theme), style = MaterialTheme.typography.bodyLarge)
        // The selector gets the current page and text colour pair as its selected theme.
        NovelReaderThemeSelector(
            selectedTheme = NovelReaderColorTheme(settings.backgroundColor, settings.textColor),
            onThemeSelected = { theme ->
                update({ it.copy(backgroundColor = theme.backgroundColor, textColor = theme.textColor) }) {
                    // Globally the two colours are two separate preference writes; in an override,
                    // both change in one copy.
                    preferences.backgroundColor().set(theme.backgroundColor)
                    preferences.textColor().set(theme.textColor)
                }
            },
            modifier = Modifier.padding(horizontal = 16.dp),
        )

        // The custom themes, the last saved or picked first; the page's colours are saved as one.
        val currentTheme = NovelReaderColorTheme(settings.backgroundColor, settings.textColor)
        // The custom selector is left out entirely while no custom theme exists.
        if (settings.customThemes.isNotEmpty()) {
            NovelReaderThemeSelector(
                selectedTheme = currentTheme,
                onThemeSelected = { theme ->
                    update({ it.copy(backgroundColor = theme.backgroundColor, textColor = theme.textColor) }) {
                        // After the colours are applied, the picked theme goes through the same
                        // call the save button makes with the current theme.
                        preferences.backgroundColor().set(theme.backgroundColor)
                        preferences.textColor().set(theme.textColor)
                    }
                    ReadingTabLambda28(theme, settings, preferences, sourceOverride, sourceId)()
                },
                modifier = Modifier.padding(horizontal = 16.dp).testTag("novel_reader_custom_themes"),
                themes = settings.customThemes,
            )
        }
        Row(modifier = Modifier.padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Saving needs both colours to be non-blank.
            TextButton(
                onClick = { ReadingTabLambda28(currentTheme, settings, preferences, sourceOverride, sourceId)() },
                enabled = currentTheme.backgroundColor.isNotBlank() && currentTheme.textColor.isNotBlank(),
            ) { Text(stringResource(AYMR.strings.novel_reader_save_custom_theme)) }
            // Deleting is enabled only when the saved custom themes contain the current colour
            // pair. This call passes settings before the theme, unlike the save call.
            TextButton(
                onClick = { ReadingTabLambda28(settings, currentTheme, preferences, sourceOverride, sourceId)() },
                enabled = currentTheme in settings.customThemes,
            ) { Text(stringResource(AYMR.strings.novel_reader_delete_custom_theme)) }
        }

        // Fonts: choosing one or importing a font file, which is then chosen.
        val context = LocalContext.current
        // The font catalog below is remembered on this counter, so each increment rebuilds the
        // list from the context. The import callback also receives the counter.
        val fontVersion = remember { mutableIntStateOf(0) }
        // Resolved here because string resources need composition, and the picker's result
        // callback runs outside it.
        val fontImportFailed = stringResource(AYMR.strings.novel_reader_font_import_failed)
        // OpenDocument lets the user pick a document, and its result goes to a callback that also
        // gets the failure message, the override routing and the font counter.
        val fontPicker = rememberLauncherForActivityResult(
            ActivityResultContracts.OpenDocument(),
            ReadingTabKtExternalSyntheticLambda2(context, fontImportFailed, preferences, sourceOverride, sourceId, fontVersion, 1),
        )
        Text(stringResource(AYMR.strings.novel_reader_font_family))
        // Removing a font deletes its file first, resets the choice when the removed font was the
        // selected one, and then bumps the version so the rebuilt catalog leaves it out.
        NovelReaderFontPicker(
            selectionRef = settings.fontFamily,
            catalog = remember(fontVersion.intValue) { buildNovelReaderFontCatalog(context) },
            onSelect = { font -> update({ it.copy(fontFamily = font) }) { preferences.fontFamily().set(font) } },
            onImportRequested = ReadingTabKtExternalSyntheticLambda18(fontPicker.anyInput(), 0),
            onRemoveImported = { option ->
                removeNovelReaderCustomFont(option.filePath)
                if (settings.fontFamily == option.id) update({ it.copy(fontFamily = "") }) { preferences.fontFamily().set("") }
                fontVersion.intValue++
            },
        )

        // The page's appearance: its colour theme or a background, with a texture over it.
        Text(stringResource(AYMR.strings.novel_reader_appearance_mode))
        // The mode and texture rows are filled by helpers that get the same override flag,
        // preferences and source id as the rest of this tab.
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(horizontal = 16.dp)) {
            appearanceModeItems(settings, sourceOverride, preferences, sourceId)
        }
        Text(stringResource(AYMR.strings.novel_reader_background_texture))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(horizontal = 16.dp)) {
            backgroundTextureItems(settings, sourceOverride, preferences, sourceId)
        }

        // The preset backgrounds, drawn as the first commit's BackgroundCardItem draws a preset card.
        Text(stringResource(AYMR.strings.novel_reader_background_presets))
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(horizontal = 16.dp)) {
            // Each preset's id serves as both id and title, with an empty path. The card's visible
            // title comes from PresetCardContents, which reads only the id.
            items(NovelReaderBackgroundPreset.entries.map { NovelReaderBackgroundCard(it.id, it.id, "", isCustom = false) }) { item ->
                val selected = settings.backgroundSource == NovelReaderBackgroundSource.PRESET && settings.backgroundPresetId == item.id
                // A card is selected only when the source is PRESET and the id matches, so an id
                // kept after switching to a custom image shows no selection. The click object is
                // remembered on its four inputs and is recreated only when one of them changes.
                Surface(
                    shape = RoundedCornerShape(14.dp),
                    color = if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
                    content = PresetCardContents(item),
                    modifier = Modifier.size(width = 178.dp, height = 186.dp).clickable(
                        onClick = remember(sourceOverride, preferences, sourceId, item) { PresetCardClick(item, preferences, sourceOverride, sourceId) },
                    ),
                )
            }
        }

        // The imported background images: one is chosen, replaced by another picked image or deleted.
        val backgroundVersion = remember { mutableIntStateOf(0) }
        val backgroundImportFailed = stringResource(AYMR.strings.novel_reader_background_custom_import_failed)
        // Holds which image the replace picker is for. It is set just before the picker launches
        // and is handed to the replace callback.
        val pendingReplaceId = remember { mutableStateOf<String?>(null) }
        // GetContent imports a new image, and its callback gets the background counter and the
        // failure message.
        val importPicker = rememberLauncherForActivityResult(
            ActivityResultContracts.GetContent(),
            ReadingTabKtExternalSyntheticLambda2(context, backgroundImportFailed, preferences, sourceOverride, sourceId, backgroundVersion, 0),
        )
        // PickVisualMedia with ImageOnly limits the replacement to images.
        val replacePicker = rememberLauncherForActivityResult(
            ActivityResultContracts.PickVisualMedia(),
            ReadingTabKtExternalSyntheticLambda13(
                context, backgroundImportFailed, settings, pendingReplaceId, preferences, sourceOverride, sourceId, backgroundVersion,
            ),
        )
        // Re-read from the context each time the background version changes.
        val customItems = remember(backgroundVersion.intValue) { context.readNovelReaderCustomBackgroundItems() }
        // Prefers the stored id and falls back to the stored path when the id is blank; either one
        // is compared with each item's id.
        val selectedCustomId = settings.customBackgroundId.ifBlank { settings.customBackgroundPath }
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A click writes the id, then the path, then sets the source to CUSTOM, each as its
            // own write, so with an override that is three separate override updates.
            customItems.forEach { item ->
                NovelReaderBackgroundCard(
                    card = NovelReaderBackgroundCard(item.id, item.displayName, item.absolutePath, isCustom = true),
                    selected = settings.backgroundSource == NovelReaderBackgroundSource.CUSTOM && selectedCustomId == item.id,
                    onClick = {
                        updateReadingTabSetting(sourceOverride, preferences, sourceId, item.id, { o, v -> o.copy(customBackgroundId = v) }, preferences::customBackgroundId)
                        updateReadingTabSetting(sourceOverride, preferences, sourceId, item.absolutePath, { o, v -> o.copy(customBackgroundPath = v) }, preferences::customBackgroundPath)
                        updateReadingTabSetting(
                            sourceOverride, preferences, sourceId, NovelReaderBackgroundSource.CUSTOM,
                            { o, v -> o.copy(backgroundSource = v) }, preferences::backgroundSource,
                        )
                    },
                    onReplaceClick = {
                        pendingReplaceId.value = item.id
                        replacePicker.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    },
                    onDeleteClick = ReadingTabDeleteCustomBackgroundAction(
                        context, item, backgroundImportFailed, settings, preferences, sourceOverride, sourceId, backgroundVersion,
                    ),
                )
            }
            // The import button sits at the end of the image row, after every imported card.
            TextButton(onClick = ReadingTabKtExternalSyntheticLambda18(importPicker.anyInput(), 1)) {
                Text(stringResource(AYMR.strings.novel_reader_background_import_custom))
            }
        }
    }
}

/**
 * Writes one reading tab setting: [value] into [sourceId]'s override through [updateOverride] when
 * [overrideEnabled], otherwise into the global preference.
 */
fun <T> updateReadingTabSetting(
    overrideEnabled: Boolean,
    preferences: NovelReaderPreferences,
    sourceId: Long,
    value: T,
    updateOverride: (NovelReaderOverride, T) -> NovelReaderOverride,
    globalPreference: () -> Preference<T>,
) {
    // The value is captured in the lambda, so updateSourceOverride only has to supply the current
    // override.
    if (overrideEnabled) {
        preferences.updateSourceOverride(sourceId) { updateOverride(it, value) }
    } else {
        // The preference is fetched here through the function reference, for example
        // preferences::backgroundSource, so it is looked up only in the global case.
        globalPreference().set(value)
    }
}

/** The launcher as the first commit's launch action takes it (it passes the input it builds). */
@Suppress("UNCHECKED_CAST")
private fun ManagedActivityResultLauncher<*, *>.anyInput() = this as ManagedActivityResultLauncher<Any?, *>

/** The background catalog's version: a new value makes the tab read the imported images again. */
fun setBackgroundVersion(version: MutableIntState, value: Int) {
    // Only a different value changes the key of the remembered image read: setting the value the
    // counter already holds re-reads nothing.
    version.intValue = value
}

/**
 * The auto-scroll chapter end choice: [state] holds it for the chooser, and it is written into
 * [sourceId]'s override when [isPerSource], otherwise globally.
 */
fun onAutoScrollChapterEndBehaviorSelected(
    behavior: NovelAutoScrollChapterEndBehavior,
    state: MutableState<*>,
    isPerSource: Boolean,
    preferences: NovelReaderPreferences,
    sourceId: Long,
) {
    // The chooser's state is updated before either write, whichever route is taken. The cast is
    // unchecked because the state arrives with an unknown type.
    @Suppress("UNCHECKED_CAST")
    (state as MutableState<NovelAutoScrollChapterEndBehavior>).value = behavior
    // For a single source, only the override's autoScrollChapterEndBehavior changes, and the
    // global preference keeps its value.
    if (isPerSource) {
        preferences.updateSourceOverride(sourceId) { it.copy(autoScrollChapterEndBehavior = behavior) }
    } else {
        preferences.autoScrollChapterEndBehavior().set(behavior)
    }
}

/**
 * The when has no else, so it compiles only while these three are the only presets; a new preset
 * needs a label here.
 */
@Composable
private fun NovelReaderTypographyPreset.label(): String = stringResource(
    when (this) {
        NovelReaderTypographyPreset.CUSTOM -> AYMR.strings.novel_reader_typography_scale_preset_custom
        NovelReaderTypographyPreset.SUPERGOLDEN -> AYMR.strings.novel_reader_typography_scale_preset_supergolden
        NovelReaderTypographyPreset.GOLDEN -> AYMR.strings.novel_reader_typography_scale_preset_golden
    },
)
