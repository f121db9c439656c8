/*
 * Suspend callback for a line-height control. It stores an integer as a line height and switches
 * the typography preset to CUSTOM first unless the state already shows CUSTOM.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderTypographyPreset
import tachiyomi.core.common.preference.Preference

private class SettingsNovelReaderScreenGetDisplayGroupTypography(
    private val typographyPresetPref: Preference<NovelReaderTypographyPreset>,
    private val lineHeightPref: Preference<Float>,
    private val typographyPresetState: MutableState<NovelReaderTypographyPreset>,
) : suspend (Int) -> Boolean {
    override suspend fun invoke(value: Int): Boolean {
        if (typographyPresetState.value != NovelReaderTypographyPreset.CUSTOM) {
            typographyPresetPref.set(NovelReaderTypographyPreset.CUSTOM)
        }
        // The integer counts tenths, so 15 is stored as a line height of 1.5f.
        lineHeightPref.set(value / 10f)
        return true
    }
}
