/*
 * Maps one argument to a value chosen by the selector. The result is a key for a list item (a
 * hash, source key, card or font id, a color string, or a tracker name), a filter on preferences,
 * or the expansion of a preference into pairs. Selectors 7 and 9 work together: 7 filters a
 * group's items through a new instance with selector 9 and pairs each kept item with its group. A
 * single item is paired with null instead.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.activity.result.ActivityResult
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.reader.novel.NovelReaderBackgroundCard
import eu.kanade.presentation.reader.novel.NovelReaderFontOption
import eu.kanade.tachiyomi.data.track.BaseTracker
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderColorTheme
import eu.kanade.tachiyomi.ui.updates.pacing.LibraryUpdatePacingSourceItem

/**
 * Single-argument settings callback whose behaviour is selected by [classId].
 */
class SettingsDataScreenLambda6(val classId: Int) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        return when (classId) {
            0 -> {
                o as ActivityResult
                Unit
            }
            1 -> {
                val item = o as SearchResultItem
                item.hashCode()
            }
            2 -> {
                val item = o as LibraryUpdatePacingSourceItem
                item.sourceKey
            }
            3 -> {
                val card = o as NovelReaderBackgroundCard
                card.id
            }
            // Themes with the same background and text color give the same string, so colors 1 and
            // 2 give "1:2".
            4 -> {
                val theme = o as NovelReaderColorTheme
                "${theme.backgroundColor}:${theme.textColor}"
            }
            5 -> {
                val option = o as NovelReaderFontOption
                option.id
            }
            6 -> {
                val preference = o as Preference
                // A preference passes only when it is enabled and its title has a non-whitespace
                // character, so a title of "  " is rejected.
                preference.enabled && !preference.title.isBlank()
            }
            7 -> {
                // Expands a group into its searchable items, paired with the group
                when (val preference = o as Preference) {
                    is Preference.PreferenceGroup -> preference.preferenceItems.asSequence()
                        .filter(SettingsDataScreenLambda6(9) as (Any?) -> Boolean)
                        .map(SettingsSearchScreenLambda1(preference, 3))
                    is Preference.PreferenceItem<*> -> sequenceOf(Pair(null, preference))
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            8 -> (o as Pair<*, *>).second is Preference.PreferenceItem.InfoPreference
            9 -> {
                val preference = o as Preference.PreferenceItem<*>
                preference.enabled && !preference.title.isBlank()
            }
            else -> {
                val tracker = o as BaseTracker
                tracker.name
            }
        }
    }
}
