/*
 * A no-argument callback over one shared MutableIntState: classId 0 calls incrementState, and any
 * other value calls decrementState on that same state.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableIntState

class NovelReaderScreenLambda121(
    val state: MutableIntState,
    val classId: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> incrementState(state)
            else -> decrementState(state)
        }
    }
}
