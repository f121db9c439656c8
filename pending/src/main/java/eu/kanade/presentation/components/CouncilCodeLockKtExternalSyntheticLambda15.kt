/*
 * Holds one of two single-argument callbacks, picked by the constructor used and recorded in
 * variant. Variant 0 copies three animated values into a graphics layer's alpha, X scale and Y
 * scale each time it is invoked with a layer scope. Variant 1 takes a tab index, clamps it to the
 * list's indices and launches a coroutine that moves the pager to that page. The three captured
 * fields are typed Any? and cast back in invoke according to variant, so each branch reads only
 * the fields its own constructor filled.
 */
package eu.kanade.presentation.components

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CouncilCodeLockKtExternalSyntheticLambda15 : Function1<Any?, Any?> {
    val variant: Int
    val first: Any?
    val second: Any?
    val third: Any?

    constructor(animatable: Animatable<*, *>, animatable1: Animatable<*, *>, animatable2: Animatable<*, *>) {
        variant = 0
        first = animatable
        second = animatable1
        third = animatable2
    }

    constructor(list: ImmutableList<*>, scope: CoroutineScope, state: MutableIntState, state1: PagerState) {
        variant = 1
        first = list
        second = scope
        third = state1
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        when (variant) {
            0 -> {
                // Each animatable's value is cast to Number, so an Animatable holding a
                // non-numeric value throws ClassCastException here.
                val alpha = first as Animatable<*, *>
                val scaleX = second as Animatable<*, *>
                val scaleY = third as Animatable<*, *>
                val scope = o as ReusableGraphicsLayerScope
                scope.alpha = (alpha.value as Number).toFloat()
                scope.scaleX = (scaleX.value as Number).toFloat()
                scope.scaleY = (scaleY.value as Number).toFloat()
                return Unit
            }
            else -> {
                val list = first as ImmutableList<*>
                val scope = second as CoroutineScope
                val state = third as PagerState
                val page = o as Int
                // With an empty list lastIndex is -1, and coerceIn(0, -1) throws because the range
                // is empty, so nothing is launched; otherwise page 7 with 5 items becomes 4.
                if (!list.isEmpty()) {
                    // Clamp the requested tab to the available pages
                    val coerceIn = page.coerceIn(0, list.lastIndex)
                    // The page change runs asynchronously in scope, so invoke returns before the
                    // pager reaches the page.
                    scope.launch(
                        block = `TabbedScreenAuroraKt$TabbedScreenAurora$onTabSelected$1$1$1`(state, coerceIn, null)
                            as suspend CoroutineScope.() -> Unit,
                    )
                }
                return Unit
            }
        }
    }
}
