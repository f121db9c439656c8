/*
 * Runs a reading tab action that takes no arguments, chosen by classId: moving a custom color
 * theme to the front, removing one, or applying an auto-scroll chapter end behavior. The public
 * constructors fix classId and the order of first and second, so invoke can cast them without
 * checks. Theme lists are rebuilt and written whole, to the override for the source when
 * isPerSource is set and to the global customThemes preference otherwise.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelAutoScrollChapterEndBehavior
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings

/**
 * Reading tab actions without arguments; [classId] picks the action:
 * 0 moves a custom theme to the front, 1 removes a custom theme,
 * 2 applies an auto-scroll chapter end behavior.
 */
class ReadingTabLambda28 private constructor(
    val classId: Int,
    val first: Any,
    val second: Any,
    val isPerSource: Boolean,
    val preferences: NovelReaderPreferences,
    val sourceId: Long,
) : () -> Any? {

    constructor(
        behavior: NovelAutoScrollChapterEndBehavior,
        state: MutableState<*>,
        isPerSource: Boolean,
        preferences: NovelReaderPreferences,
        sourceId: Long,
    ) : this(2, behavior, state, isPerSource, preferences, sourceId)

    /**
     * Differs from the next constructor only in argument order: theme first selects moving to the
     * front (0), settings first selects removal (1).
     */
    constructor(
        theme: NovelReaderColorTheme,
        settings: NovelReaderSettings,
        preferences: NovelReaderPreferences,
        isPerSource: Boolean,
        sourceId: Long,
    ) : this(0, theme, settings, isPerSource, preferences, sourceId)

    constructor(
        settings: NovelReaderSettings,
        theme: NovelReaderColorTheme,
        preferences: NovelReaderPreferences,
        isPerSource: Boolean,
        sourceId: Long,
    ) : this(1, theme, settings, isPerSource, preferences, sourceId)

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                val theme = first as NovelReaderColorTheme
                val settings = second as NovelReaderSettings
                // The filter drops every entry equal to theme, so duplicates collapse into the
                // single copy at the front; e.g. [B, A, C] with A gives [A, B, C], and a theme not
                // yet in the list is added at the front.
                val reorderedThemes = listOf(theme) + settings.customThemes.filter { it != theme }
                val update = GeneralTabLambda88(25)
                if (isPerSource) {
                    preferences.updateSourceOverride(sourceId, GeneralTabLambda0(update, reorderedThemes, 2))
                } else {
                    preferences.customThemes().set(reorderedThemes)
                }
                return Unit
            }
            1 -> {
                val settings = second as NovelReaderSettings
                val themeToRemove = first as NovelReaderColorTheme
                // Removes every entry equal to themeToRemove; if none match, the unchanged list is
                // written back.
                val updatedThemes = settings.customThemes.filter { it != themeToRemove }
                val update = ReadingTabLambda53(8)
                if (isPerSource) {
                    preferences.updateSourceOverride(sourceId, GeneralTabLambda0(update, updatedThemes, 2))
                } else {
                    preferences.customThemes().set(updatedThemes)
                }
                return Unit
            }
            else -> {
                val behavior = first as NovelAutoScrollChapterEndBehavior
                val state = second as MutableState<*>
                // The result comes from onAutoScrollChapterEndBehaviorSelected, which also
                // receives the state to update.
                return onAutoScrollChapterEndBehaviorSelected(behavior, state, isPerSource, preferences, sourceId)
            }
        }
    }
}
