/*
 * Packs captured values into one callable object and, on invoke, either binds them to an SQL
 * statement or adds items to a lazy grid. The first constructor stores seven strings, a boolean
 * and a caller-chosen selector. The second constructor fixes the selector to 3 and stores a header
 * string, a callback, two lists and three optional callbacks. invoke reads the shared fields back
 * with casts that match the constructor used, so the selector and the constructor must agree.
 */
package data

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.cash.sqldelight.driver.android.AndroidStatement
import eu.kanade.presentation.library.anime.AnimeLibraryCompactGridItemContent
import eu.kanade.presentation.library.anime.AnimeLibraryCompactGridItemContentType
import eu.kanade.presentation.library.anime.AnimeLibraryListFunction
import eu.kanade.presentation.library.components.globalSearchItem

/**
 * Function object holding several captured values; [classId] selects whether they are bound to a
 * statement or used to fill a library grid.
 */
class ExtensionStoreQueriesCapturingFunction : (Any?) -> Any? {
    /**
     * Chooses the branch in invoke: 0, 1 and 2 take the statement-binding path, and any other
     * value takes the grid path, whose casts only succeed for values stored by the second
     * constructor.
     */
    val classId: Int
    /**
     * Bound at both the first and the last statement index, and used as the header text in the
     * grid path.
     */
    val value: String?
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val flag: Boolean
    val sixth: Any?

    constructor(s: String?, s1: String?, s2: String?, s3: String?, s4: String?, s5: String?, z: Boolean, s6: String?, i: Int) {
        this.classId = i
        this.value = s
        this.first = s1
        this.second = s2
        this.third = s3
        this.fourth = s4
        this.fifth = s5
        this.flag = z
        this.sixth = s6
    }

    /**
     * Always sets the selector to 3, so invoke takes its grid branch; the field each value is
     * stored in fixes which cast in that branch reads it.
     */
    constructor(s: String?, function: () -> Unit, list: List<*>, list1: List<*>, function1: Function1<*, *>?, function2: Function1<*, *>?, function3: Function1<*, *>?, z: Boolean) {
        this.classId = 3
        this.value = s
        this.first = function
        this.second = list
        this.third = list1
        this.fourth = function1
        this.fifth = function2
        this.sixth = function3
        this.flag = z
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        val z = flag
        val s = value
        when (classId) {
            0 -> {
                val s1 = first as String?
                val s2 = second as String?
                val s3 = third as String?
                val s4 = fourth as String?
                val s5 = fifth as String?
                val s6 = sixth as String?
                val statement = o as AndroidStatement
                // Writes 16 parameters. Indices 0 and 15 both take value, indices 1 to 7 take the
                // five strings, the flag and sixth, and indices 8 to 14 repeat that same run, so
                // the statement must have exactly this parameter layout. Example: with first =
                // "a", both index 1 and index 8 get "a".
                statement.bindString(0, s)
                statement.bindString(1, s1)
                statement.bindString(2, s2)
                statement.bindString(3, s3)
                statement.bindString(4, s4)
                statement.bindString(5, s5)
                statement.bindBoolean(6, z)
                statement.bindString(7, s6)
                // The second copy of the run starts here, each index shifted by 7 from its first
                // binding.
                statement.bindString(8, s1)
                statement.bindString(9, s2)
                statement.bindString(10, s3)
                statement.bindString(11, s4)
                statement.bindString(12, s5)
                statement.bindBoolean(13, z)
                statement.bindString(14, s6)
                // value is bound again as the final parameter.
                statement.bindString(15, s)
                return Unit
            }
            // Identical to branch 0, so a change to the parameter layout has to be made in all
            // three statement branches.
            1 -> {
                val s1 = first as String?
                val s2 = second as String?
                val s3 = third as String?
                val s4 = fourth as String?
                val s5 = fifth as String?
                val s6 = sixth as String?
                val statement = o as AndroidStatement
                statement.bindString(0, s)
                statement.bindString(1, s1)
                statement.bindString(2, s2)
                statement.bindString(3, s3)
                statement.bindString(4, s4)
                statement.bindString(5, s5)
                statement.bindBoolean(6, z)
                statement.bindString(7, s6)
                statement.bindString(8, s1)
                statement.bindString(9, s2)
                statement.bindString(10, s3)
                statement.bindString(11, s4)
                statement.bindString(12, s5)
                statement.bindBoolean(13, z)
                statement.bindString(14, s6)
                statement.bindString(15, s)
                return Unit
            }
            // Same 16-parameter layout as branches 0 and 1.
            2 -> {
                val s1 = first as String?
                val s2 = second as String?
                val s3 = third as String?
                val s4 = fourth as String?
                val s5 = fifth as String?
                val s6 = sixth as String?
                val statement = o as AndroidStatement
                statement.bindString(0, s)
                statement.bindString(1, s1)
                statement.bindString(2, s2)
                statement.bindString(3, s3)
                statement.bindString(4, s4)
                statement.bindString(5, s5)
                statement.bindBoolean(6, z)
                statement.bindString(7, s6)
                statement.bindString(8, s1)
                statement.bindString(9, s2)
                statement.bindString(10, s3)
                statement.bindString(11, s4)
                statement.bindString(12, s5)
                statement.bindBoolean(13, z)
                statement.bindString(14, s6)
                statement.bindString(15, s)
                return Unit
            }
            else -> {
                // These casts assume the second constructor's field order; a value of another type
                // throws ClassCastException here.
                val function = first as () -> Unit
                val list = second as List<*>
                val list1 = third as List<*>
                val function1 = fourth as Function1<*, *>?
                val function2 = fifth as Function1<*, *>?
                val function3 = sixth as Function1<*, *>?
                val content = o as LazyGridScope
                // The header item is added before the list items, so it comes first in the grid.
                content.globalSearchItem(s, function)
                val contentTypeFunction = AnimeLibraryListFunction(22)
                // One grid item is created per entry of list; list1, the flag and the three
                // callbacks are only handed on to the item content.
                val size = list.size
                val itemContentType = AnimeLibraryCompactGridItemContentType(contentTypeFunction, list)
                val itemContent = AnimeLibraryCompactGridItemContent(list, list1, function1, function2, function3, flag)
                // Passes null for key and span, so items are keyed by position and use the default
                // span; the content type comes from itemContentType built over list.
                content.items(
                    size,
                    null,
                    null,
                    itemContentType,
                    composableLambdaInstance(-1117249557, true, itemContent) as @Composable LazyGridItemScope.(Int) -> Unit,
                )
                return Unit
            }
        }
    }
}
