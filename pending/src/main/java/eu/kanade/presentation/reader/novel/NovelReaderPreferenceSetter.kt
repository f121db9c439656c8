/*
 * Stores a value from a settings control into one reader preference. classId picks both the
 * preference getter and the type that p0 is cast to. The chosen preference's set receives the cast
 * value, and whatever set returns is returned. If p0 is not the type the case expects, the cast
 * throws before anything is written.
 */
package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelBookFlipAnimationSpeed
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnActivationZone
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnIntensity
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnShadowIntensity
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTurnSpeed
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences

// Writes the received value into the preference selected by classId.
class NovelReaderPreferenceSetter(
    private val preferences: NovelReaderPreferences,
    private val classId: Int,
) : Function1<Any?, Any?> {
    /**
     * Every classId outside 0 to 10 falls through to handleNovelReaderToggle, with p0 cast to
     * Boolean, so an unknown id never leaves the value unhandled.
     */
    override fun invoke(p0: Any?): Any? =
        when (classId) {
            0 -> {
                preferences.textSelectionEnabled().set(p0 as Boolean)
            }
            1 -> {
                preferences.pageTurnActivationZone().set(p0 as NovelPageTurnActivationZone)
            }
            2 -> {
                preferences.bookFlipAnimationSpeed().set(p0 as NovelBookFlipAnimationSpeed)
            }
            3 -> preferences.selectedTextTranslationEnabled().set(p0 as Boolean)
            4 -> {
                preferences.novelDictionaryEnabled().set(p0 as Boolean)
            }
            5 -> {
                // Cases 5 and 6 cast to a non-null String, so a null p0 throws rather than being
                // stored.
                preferences.selectedTextTranslationTargetLanguage().set(p0 as String)
            }
            6 -> {
                preferences.novelDictionaryTargetLanguage().set(p0 as String)
            }
            7 -> {
                preferences.pageTurnSpeed().set(p0 as NovelPageTurnSpeed)
            }
            8 -> {
                preferences.pageTurnIntensity().set(p0 as NovelPageTurnIntensity)
            }
            9 -> preferences.pageTurnShadowIntensity().set(p0 as NovelPageTurnShadowIntensity)
            // Cases 1 and 10 write the same activation zone preference.
            10 -> {
                preferences.pageTurnActivationZone().set(p0 as NovelPageTurnActivationZone)
            }
            else -> handleNovelReaderToggle(preferences, p0 as Boolean)
        }
}
