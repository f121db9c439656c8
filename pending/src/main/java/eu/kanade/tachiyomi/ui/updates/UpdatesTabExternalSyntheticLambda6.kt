/*
 * Holds four callbacks chosen by classId: a test on a list element, achievement rows for a lazy
 * list, and two membership checks.
 */
package eu.kanade.tachiyomi.ui.updates

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import eu.kanade.presentation.achievement.components.AchievementListItemContent

class UpdatesTabExternalSyntheticLambda6(
    private val list: List<Any?>,
    private val classId: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (classId) {
            // An index outside the list gives null and so false; only an element equal to 1 yields
            // true.
            0 -> (list.getOrNull(value as Int) as Int?) == 1
            1 -> {
                val scope = value as LazyListScope
                scope.items(list) { item ->
                    AchievementListItemContent(item)
                }
                Unit
            }
            2 -> list.contains(value)
            else -> {
                // Any classId other than 0, 1 or 2 tests only the entry's key.
                val entry = value as Map.Entry<*, *>
                list.contains(entry.key)
            }
        }
    }
}
