/*
 * Adapts one wrapped function to several Compose callback shapes, chosen by kind. Kind 0 calls it
 * with a WebView; kinds 1 and 3 map an IntSize width to a horizontal IntOffset, and kinds 2 and 4
 * map height to a vertical one. Kind 5 runs it before the content is drawn, and any other kind
 * runs it after.
 */
package com.elvaza.web

import android.webkit.WebView
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize

internal class ViewLambda(
    private val kind: Int,
    private val function: Function1<Any?, Any?>,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val view = p1 as WebView
                function(view)
                return Unit
            }

            1 -> {
                val p1 = (p1 as IntSize).width
                // The result must be a Number and is truncated by toInt, so 12.7 becomes an x
                // offset of 12.
                val invoke = function(p1) as Number
                val offset = IntOffset(invoke.toInt(), 0)
                return offset
            }

            2 -> {
                val p1 = (p1 as IntSize).height
                val invoke = function(p1) as Number
                val intOffset = IntOffset(0, invoke.toInt())
                return intOffset
            }

            3 -> {
                val p1 = (p1 as IntSize).width
                val invoke = function(p1) as Number
                val offset = IntOffset(invoke.toInt(), 0)
                return offset
            }

            4 -> {
                val p1 = (p1 as IntSize).height
                val invoke = function(p1) as Number
                val intOffset = IntOffset(0, invoke.toInt())
                return intOffset
            }

            5 -> {
                val p1 = p1 as ContentDrawScope
                function(p1)
                p1.drawContent()
                return Unit
            }

            else -> {
                val p1 = p1 as ContentDrawScope
                p1.drawContent()
                function(p1)
                return Unit
            }
        }
    }
}
