package eu.kanade.presentation.more.settings.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

import eu.kanade.presentation.more.settings.Preference

import kotlin.Pair
import kotlin.Unit

/**
 * Semantics and search callbacks capturing a string `s`; [classId] picks the callback.
 * Sets the content description, or checks whether a preference item's title or subtitle contains `s`.
 */
class TreasurySearchPredicate(
    private val s: String,
    private val classId: Int,
) : (Any?) -> Any? {
    /**
     * Each cast throws ClassCastException when p1 is not the type the chosen classId expects.
     */
    override fun invoke(p1: Any?): Any? = when (classId) {
        // Id 0 and every id other than 1 do the same thing.
        0 -> {
            val semantics = p1 as SemanticsPropertyReceiver
            semantics.contentDescription = s
            Unit
        }
        1 -> {
            // Only the pair's second element is read. The match is case-sensitive, and a null
            // subtitle counts as no match.
            val item = (p1 as Pair<*, *>).second as Preference.PreferenceItem<*>
            item.title.contains(s) || (item.subtitle?.contains(s) ?: false)
        }
        else -> {
            val semantics = p1 as SemanticsPropertyReceiver
            semantics.contentDescription = s
            Unit
        }
    }
}
