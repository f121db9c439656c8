/*
 * Resolves a slider position to a NovelPageTurnShadowIntensity with resolveSliderValue over
 * novelPageTurnShadowIntensitySliderOptions and stores it in the preference.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.novelPageTurnShadowIntensitySliderOptions
import eu.kanade.presentation.reader.novel.resolveSliderValue
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnShadowIntensity
import tachiyomi.core.common.preference.Preference

class PageTurnShadowIntensitySetter(
    private val pref: Preference<NovelPageTurnShadowIntensity>,
) {
    operator fun invoke(value: Int): Boolean {
        val intensity = resolveSliderValue(
            value,
            novelPageTurnShadowIntensitySliderOptions,
        )
        pref.set(intensity)
        // Every call ends by returning true after the preference write.
        return true
    }
}
