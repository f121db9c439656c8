/*
 * Maps an integer slider position to a NovelPageTurnActivationZone by passing it with
 * novelPageTurnActivationZoneSliderOptions to resolveSliderValue, then stores that zone in the
 * preference.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.novelPageTurnActivationZoneSliderOptions
import eu.kanade.presentation.reader.novel.resolveSliderValue
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnActivationZone
import tachiyomi.core.common.preference.Preference

class PageTurnActivationZoneSetter(
    private val pref: Preference<NovelPageTurnActivationZone>,
) {
    operator fun invoke(value: Int): Boolean {
        val zone = resolveSliderValue(
            value,
            novelPageTurnActivationZoneSliderOptions,
        )
        pref.set(zone)
        // True is returned on every call once the preference has been set.
        return true
    }
}
