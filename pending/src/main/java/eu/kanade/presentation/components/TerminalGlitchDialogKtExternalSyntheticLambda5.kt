/*
 * Stores the arguments of either BrinkTerminalDialogContent or VerticalGridFastScroller and
 * replays the chosen call when invoked with a Composer. Both public constructors funnel into one
 * private constructor that stores ten values in shared slots and fixes the variant: 0 for the
 * String-based dialog content, 1 for the grid scroller. invoke casts each slot back according to
 * the variant. It also forwards the stored changed flags with their lowest bit set, so both calls
 * receive the same flag handling.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import tachiyomi.presentation.core.components.VerticalGridFastScroller

/**
 * onDismissOrThumbAllowed is typed as a function with no parameters because it holds a dismiss
 * callback in variant 0 and a Boolean-returning predicate in variant 1; onConfirmOrContent holds
 * either a plain callback or composable content.
 */
public class TerminalGlitchDialogKtExternalSyntheticLambda5 private constructor(
    private val variant: Int,
    private val messageOrState: Any?,
    private val confirmTextOrColumns: Any?,
    private val cancelTextOrArrangement: Any?,
    private val statusTextOrPadding: Any?,
    private val footerTextOrModifier: Any?,
    private val onDismissOrThumbAllowed: Function0<*>,
    private val onConfirmOrContent: Function<*>,
    private val color: Long,
    private val scale: Float,
    private val changed: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * All grid arguments keep their declared order except content, which moves ahead of color and
     * scale into the onConfirmOrContent slot.
     */
    public constructor(
        state: LazyGridState,
        columns: GridCells,
        arrangement: Arrangement.Horizontal,
        contentPadding: PaddingValues,
        modifier: Modifier,
        thumbAllowed: () -> Boolean,
        color: Long,
        scale: Float,
        content: ComposableLambdaImpl,
        changed: Int,
    ) : this(1, state, columns, arrangement, contentPadding, modifier, thumbAllowed, content, color, scale, changed)

    /**
     * footerText is declared last here but stored in the fifth slot, while onDismissRequest and
     * onConfirm move to the sixth and seventh. invoke undoes this mapping, so both must stay in
     * step.
     */
    public constructor(
        message: String,
        confirmText: String,
        cancelText: String,
        statusText: String,
        onDismissRequest: () -> Unit,
        onConfirm: () -> Unit,
        color: Long,
        scale: Float,
        footerText: String,
        changed: Int,
    ) : this(
        0,
        message,
        confirmText,
        cancelText,
        statusText,
        footerText,
        onDismissRequest,
        onConfirm,
        color,
        scale,
        changed,
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        // Only the first argument is used, as the Composer; the second is ignored.
        val composer = p1 as Composer
        when (variant) {
            // changed or 1 sets the lowest bit before updateChangedFlags. For example, a stored 6
            // becomes 7, and a stored 7 stays 7.
            0 -> BrinkTerminalDialogContent(
                messageOrState as String,
                confirmTextOrColumns as String,
                cancelTextOrArrangement as String,
                statusTextOrPadding as String,
                onDismissOrThumbAllowed as () -> Unit,
                onConfirmOrContent as () -> Unit,
                Color(color.toULong()),
                scale,
                footerTextOrModifier as String,
                composer,
                updateChangedFlags(changed or 1),
            )
            else -> VerticalGridFastScroller(
                messageOrState as LazyGridState,
                confirmTextOrColumns as GridCells,
                cancelTextOrArrangement as Arrangement.Horizontal,
                statusTextOrPadding as PaddingValues,
                footerTextOrModifier as Modifier,
                onDismissOrThumbAllowed as () -> Boolean,
                Color(color.toULong()),
                scale,
                onConfirmOrContent as @Composable () -> Unit,
                composer,
                updateChangedFlags(changed or 1),
            )
        }
        return Unit
    }
}
