/*
 * Holds one of two single-argument callbacks, chosen by constructor and recorded in variant.
 * Variant 0 drives a graphics layer's Y rotation, camera distance and alpha from a State. Variant
 * 1 publishes selection-handle semantics built from an OffsetProvider. Both variants read the same
 * two Boolean flags but give them different meanings, so the flag order in each constructor
 * matters.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.text.Handle
import androidx.compose.foundation.text.selection.OffsetProvider
import androidx.compose.foundation.text.selection.SelectionHandleAnchor
import androidx.compose.foundation.text.selection.SelectionHandleInfo
import androidx.compose.foundation.text.selection.SelectionHandleInfoKey
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver

class CouncilCodeLockKtExternalSyntheticLambda17 : Function1<Any?, Any?> {
    val variant: Int
    val captured: Any?
    val firstFlag: Boolean
    val secondFlag: Boolean

    constructor(provider: OffsetProvider, z: Boolean, z1: Boolean) {
        variant = 1
        captured = provider
        firstFlag = z
        secondFlag = z1
    }

    constructor(z: Boolean, z1: Boolean, state: State<*>) {
        variant = 0
        firstFlag = z
        secondFlag = z1
        captured = state
    }

    override fun invoke(o: Any?): Any? {
        when (variant) {
            0 -> {
                val state = captured as State<*>
                val scope = o as ReusableGraphicsLayerScope
                // The State is read on every invocation, and its value must be a Number.
                scope.rotationY = (state.value as Number).toFloat()
                // Camera distance scales with screen density, so at density 2.0 it is 24.
                scope.cameraDistance = scope.density * 12.0f
                // The first flag wins over the second: with both true alpha is 0.32, with only the
                // second it is 0.82, and with neither the layer is fully opaque.
                scope.alpha = if (firstFlag) 0.32f else if (secondFlag) 0.82f else 1.0f
                return Unit
            }
            else -> {
                val provider = captured as OffsetProvider
                val receiver = o as SemanticsPropertyReceiver
                // The offset is read once and used both as the handle position and for the
                // visibility flag, so the two always agree.
                val position = provider.provide()
                // firstFlag picks the start or the end handle, and secondFlag picks the left or
                // the right anchor.
                receiver.set(
                    SelectionHandleInfoKey,
                    SelectionHandleInfo(
                        if (firstFlag) Handle.SelectionStart else Handle.SelectionEnd,
                        position,
                        if (secondFlag) SelectionHandleAnchor.Left else SelectionHandleAnchor.Right,
                        // An unspecified offset means the handle is not shown
                        position.isSpecified,
                    ),
                )
                return Unit
            }
        }
    }
}
