/*
 * Adds rows to a lazy list in one of two layouts, chosen by a mode number that only the two public
 * constructors set. Mode 0 emits one row per entry of the shared list, each drawn by
 * CategoryItemsContent with the states, callbacks and text it was built with. Mode 1 emits an
 * optional header from UpdatesTabLambda6, then hosterContent groups for the main list and up to
 * two extra lists. The generic slots hold different values in each mode, and invoke casts them
 * back by the same mode number, so each constructor and its branch must stay in step.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.hosterContent
import eu.kanade.tachiyomi.ui.updates.UpdatesTabLambda6
import java.io.Serializable

/**
 * Fills a lazy list. [classId] 0 adds the dialog's category rows; any other value adds the
 * hoster groups, with a header item when there is more than one entry.
 */
class GeminiTranslationDialogLambda33 private constructor(
    private val classId: Int,
    private val list: List<*>,
    private val state: MutableState<*>,
    private val first: Any?,
    private val second: Any?,
    private val function: Function1<*, *>,
    private val callback: Function<*>,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Serializable?,
) : (LazyListScope) -> Unit {

    /**
     * Mode 1 fills the slots in this order: header list, main list, function, two-argument
     * callback, pair, flags, then the two extra lists. This matches the casts in the else branch
     * of invoke.
     */
    constructor(
        headerList: ArrayList<*>,
        mainList: ArrayList<*>,
        list: List<*>,
        pair: Pair<*, *>,
        function: Function1<*, *>,
        function2: Function2<*, *, *>,
        extraListFlags: Pair<*, *>,
        firstExtraList: ArrayList<*>,
        secondExtraList: ArrayList<*>,
        state: MutableState<*>,
    ) : this(
        1,
        list,
        state,
        headerList,
        mainList,
        function,
        function2,
        pair,
        extraListFlags,
        firstExtraList,
        secondExtraList,
    )

    /**
     * Mode 0 puts the text in the Serializable slot, which fits because String is Serializable, as
     * are the ArrayList values the other constructor puts there.
     */
    constructor(
        list: List<*>,
        state: MutableState<*>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        function: Function1<*, *>,
        secondFunction: Function1<*, *>,
        thirdState: MutableState<*>,
        thirdFunction: Function1<*, *>,
        fourthFunction: Function1<*, *>,
        text: String,
    ) : this(
        0,
        list,
        state,
        firstState,
        secondState,
        function,
        secondFunction,
        thirdState,
        thirdFunction,
        fourthFunction,
        text,
    )

    override fun invoke(scope: LazyListScope) {
        when (classId) {
            0 -> {
                val firstState = first as MutableState<*>
                val secondState = second as MutableState<*>
                val secondFunction = callback as Function1<*, *>
                val thirdState = third as MutableState<*>
                val thirdFunction = fourth as Function1<*, *>
                val fourthFunction = fifth as Function1<*, *>
                val text = sixth as String
                // The content type and the row content are built once per call and shared by every
                // row. A list of 3 entries gives rows at indices 0, 1 and 2, and the rows have no
                // stable keys because the key argument is null.
                val contentType = CategoryItemsContentType(list)
                val content = CategoryItemsContent(
                    list,
                    state,
                    firstState,
                    secondState,
                    function,
                    secondFunction,
                    thirdState,
                    thirdFunction,
                    fourthFunction,
                    text,
                )
                scope.items(list.size, null, contentType) { index ->
                    content.invoke(this, index, currentComposer, 0)
                }
            }
            else -> {
                val headerList = first as ArrayList<*>
                val mainList = second as ArrayList<*>
                val pair = third as Pair<*, *>
                val function2 = callback as Function2<*, *, *>
                val extraListFlags = fourth as Pair<*, *>
                val firstExtraList = fifth as ArrayList<*>
                val secondExtraList = sixth as ArrayList<*>
                // A header row is added only when there are at least two header entries: one entry
                // gives no header, two give one.
                if (headerList.size > 1) {
                    val header = UpdatesTabLambda6(headerList, state)
                    scope.item { header.invoke(this, currentComposer, 0) }
                }
                // The main group is always emitted. Each extra group follows only when its flag in
                // the pair is true, and a flag that is not a Boolean throws on the cast.
                scope.hosterContent(mainList, list, pair, function, function2)
                if (extraListFlags.first as Boolean) {
                    scope.hosterContent(firstExtraList, list, pair, function, function2)
                }
                if (extraListFlags.second as Boolean) {
                    scope.hosterContent(secondExtraList, list, pair, function, function2)
                }
            }
        }
    }
}
