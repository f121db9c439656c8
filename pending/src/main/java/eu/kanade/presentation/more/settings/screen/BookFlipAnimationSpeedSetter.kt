/*
 * Converts an integer slider position to a float with
 * resolveNovelBookFlipAnimationSpeedSliderValue, stores it in the given preference, then returns
 * true.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.resolveNovelBookFlipAnimationSpeedSliderValue
import tachiyomi.core.common.preference.Preference

class BookFlipAnimationSpeedSetter(
    private val pref: Preference<Float>,
) {
    operator fun invoke(value: Int): Boolean {
        pref.set(resolveNovelBookFlipAnimationSpeedSliderValue(value))
        return true
    }
}
