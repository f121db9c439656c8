/*
 * Passes a slider position with novelPageTurnIntensitySliderOptions to resolveSliderValue, which
 * picks the NovelPageTurnIntensity; that choice is stored in the preference.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.novelPageTurnIntensitySliderOptions
import eu.kanade.presentation.reader.novel.resolveSliderValue
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnIntensity
import tachiyomi.core.common.preference.Preference

class PageTurnIntensitySetter(
    private val pref: Preference<NovelPageTurnIntensity>,
) {
    operator fun invoke(value: Int): Boolean {
        val intensity = resolveSliderValue(
            value,
            novelPageTurnIntensitySliderOptions,
        )
        pref.set(intensity)
        // The result is true on every call, with no check of the written value.
        return true
    }
}
