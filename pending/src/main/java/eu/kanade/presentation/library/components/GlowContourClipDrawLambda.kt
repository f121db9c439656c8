/*
 * Holds a fixed path and, as a content draw callback, paints the node's content only inside that
 * path, reusing the same path on every draw.
 */
package eu.kanade.presentation.library.components

import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.ContentDrawScope

private class GlowContourClipDrawLambda(
    private val path: AndroidPath,
) : (ContentDrawScope) -> Unit {

    override fun invoke(scope: ContentDrawScope) {
        // Draws the content clipped to the given path
        scope.clipPath(path) {
            scope.drawContent()
        }
    }
}
