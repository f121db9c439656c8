/*
 * Defines the filter kinds novel sources declare. Each kind fixes the type of its state: an Int
 * index for Select and Picker, an Int code for TriState and XCheckBox, text for Text, a Boolean
 * for CheckBox and Switch, child filters for Group, and a nullable Selection for Sort. The filter
 * sheet changes state in place, and sources read it back.
 */
package eu.kanade.tachiyomi.novelsource.model

/** A search filter a novel source offers; [state] holds the user's choice. */
sealed class NovelFilter<T>(val name: String, var state: T) {
    open class Header(name: String) : NovelFilter<Any>(name, 0)
    open class Separator(name: String = "") : NovelFilter<Any>(name, 0)
    /**
     * The state is an index into values, 0 by default.
     */
    abstract class Select<V>(name: String, val values: Array<V>, state: Int = 0) : NovelFilter<Int>(name, state)
    abstract class Picker<V>(name: String, val values: Array<V>, state: Int = 0) : NovelFilter<Int>(name, state)
    abstract class Text(name: String, state: String = "") : NovelFilter<String>(name, state)
    abstract class CheckBox(name: String, state: Boolean = false) : NovelFilter<Boolean>(name, state)
    abstract class Switch(name: String, state: Boolean = false) : NovelFilter<Boolean>(name, state)
    /**
     * Stores 0 ignored, 1 included or 2 excluded, and each helper compares state with one of these
     * codes.
     */
    abstract class TriState(name: String, state: Int = STATE_IGNORE) : NovelFilter<Int>(name, state) {
        fun isIgnored() = state == STATE_IGNORE
        fun isIncluded() = state == STATE_INCLUDE
        fun isExcluded() = state == STATE_EXCLUDE

        companion object {
            const val STATE_IGNORE = 0
            const val STATE_INCLUDE = 1
            const val STATE_EXCLUDE = 2
        }
    }

    /** A tri-state box of a genre group: 0 ignored, 1 included, 2 excluded. */
    abstract class XCheckBox(name: String, state: Int = 0) : NovelFilter<Int>(name, state)
    abstract class Group<V>(name: String, state: List<V>) : NovelFilter<List<V>>(name, state)
    /**
     * A null state means no sort has been chosen. A Selection holds an index into values and the
     * direction.
     */
    abstract class Sort(name: String, val values: Array<String>, state: Selection? = null) :
        NovelFilter<Sort.Selection?>(name, state) {
        data class Selection(val index: Int, val ascending: Boolean)
    }
}
