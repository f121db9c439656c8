/*
 * A one-argument callback whose argument is a different event type for each classId. It is a
 * DisposableEffectScope for branches 0 and 4 and for the default branch, an Offset for the drag
 * and tap branches, a String for the query branch and an IntSize for the size branch. The two
 * captured values are cast to fit the branch, so classId and the captures must be chosen together.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import android.view.View
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import eu.kanade.presentation.entries.translation.googleTranslationLanguageSuggestions
import kotlin.jvm.internal.Ref

class NovelReaderScreenLambda133(
    val classId: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    override fun invoke(event: Any?): Any? {
        return when (classId) {
            0 -> intStateContextEffect(
                first as Context,
                second as MutableIntState,
                event as DisposableEffectScope,
            )
            1 -> trackDrag(
                first as Ref.FloatRef,
                second as Ref.BooleanRef,
                event as Offset,
            )
            2 -> {
                val onTap = first as (Float, Float) -> Unit
                val scope = second as PointerInputScope
                // The tap's x position and the pointer area's width are both sent as floats. For
                // example, a tap at x=300 in a 1080-pixel-wide area sends (300f, 1080f).
                onTap((event as Offset).x, scope.size.width.toFloat())
            }
            3 -> {
                val onQueryChange = first as (String) -> Unit
                val onSuggestionsVisibleChange = second as (Boolean) -> Unit
                val query = event as String
                onQueryChange(query)
                // Suggestions show only for non-blank text that yields at least one language
                // match. Because of short-circuiting, a blank query such as "  " hides them
                // without running the suggestion lookup.
                onSuggestionsVisibleChange(
                    query.isNotBlank() && googleTranslationLanguageSuggestions(query).isNotEmpty(),
                )
            }
            4 -> stateContextEffect(
                first as Context,
                second as MutableState<Boolean>,
                event as DisposableEffectScope,
            )
            5 -> updateSizeStates(
                first as MutableState<IntSize>,
                second as MutableState<IntOffset>,
                event as IntSize,
            )
            else -> systemUiEffect(
                first as View,
                second as MutableState<Boolean>,
                event as DisposableEffectScope,
            )
        }
    }
}
