/*
 * Converts a slider position to a NovelPageTurnSpeed via resolveSliderValue and
 * novelPageTurnSpeedSliderOptions, and stores it in the preference.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.novelPageTurnSpeedSliderOptions
import eu.kanade.presentation.reader.novel.resolveSliderValue
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnSpeed
import tachiyomi.core.common.preference.Preference

class PageTurnSpeedSetter(
    private val pref: Preference<NovelPageTurnSpeed>,
) {
    operator fun invoke(value: Int): Boolean {
        val speed = resolveSliderValue(value, novelPageTurnSpeedSliderOptions)
        pref.set(speed)
        // Returns true after each write.
        return true
    }
}
