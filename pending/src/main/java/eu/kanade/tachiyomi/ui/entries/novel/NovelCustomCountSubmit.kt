/*
 * Handles two clicks chosen by kind: requesting the next chapters from a typed count, or saving
 * the builder rule and then running the given callback.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.runtime.MutableState
import kotlin.text.toIntOrNull

internal class NovelCustomCountSubmit(
    private val first: Any,
    private val second: Any,
    private val kind: Int,
) : Function0<Unit> {

    // kind 0 submits a custom chapter count, any other kind saves the builder rule
    override fun invoke() = when (kind) {
        0 -> {
            val function = first as Function2<NovelDownloadAction, Int, Unit>
            val count = (second as MutableState<String>).value.toIntOrNull()
            // Blank or non-numeric text does nothing, while "0" or "-3" is raised to 1, so at
            // least one chapter is always requested.
            if (count != null) function(NovelDownloadAction.NEXT, count.coerceAtLeast(1)) else Unit
        }
        else -> Unit.also {
            val model = first as OmniBuilderScreenModel
            val function = second as () -> Unit
            model.saveRule { function() }
        }
    }
}
