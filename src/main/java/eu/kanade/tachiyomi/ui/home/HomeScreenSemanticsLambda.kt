/*
 * Sets a node's contentDescription to the captured description; both classId branches do the same
 * thing, so the id never changes the result.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

class HomeScreenSemanticsLambda(
    private val description: String,
    private val classId: Int,
) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        when (classId) {
            0 -> {
                semantics.contentDescription = description
            }
            else -> {
                semantics.contentDescription = description
            }
        }
    }
}
