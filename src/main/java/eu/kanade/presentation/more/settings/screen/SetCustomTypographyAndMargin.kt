package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderTypographyPreset
import tachiyomi.core.common.preference.Preference

/**
 * Stores the new margin and switches the typography preset to custom.
 */
private fun SetCustomTypographyAndMargin(
    // if typographyPreset is not custom yet, set it to custom.
    i: Int,
    typographyPresetPref: Preference<NovelReaderTypographyPreset>,
    marginPref: Preference<Int>,
    typographyPreset: MutableState<NovelReaderTypographyPreset>,
): Boolean {
    // Only the persisted preset is switched to custom; the MutableState is read here, never
    // written. The margin is stored unclamped, after the preset.
    if (typographyPreset.value != NovelReaderTypographyPreset.CUSTOM) {
        typographyPresetPref.set(NovelReaderTypographyPreset.CUSTOM)
    }
    marginPref.set(i)
    return true
}
