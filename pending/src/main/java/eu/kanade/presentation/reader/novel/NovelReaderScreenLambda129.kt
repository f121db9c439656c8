/*
 * A no-argument callback tied to a page index. The (index, State) constructor fixes classId to 0,
 * which reads pageStateValue. The PageCurlState constructor takes classId directly: 1 curls
 * forward, and any other value curls backward.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.State
import eu.belrabex.pagecurl.page.PageCurlState

class NovelReaderScreenLambda129 private constructor(
    val classId: Int,
    val index: Int,
    val target: Any?,
) : () -> Any? {

    constructor(index: Int, state: State<*>) : this(0, index, state)

    constructor(state: PageCurlState, index: Int, classId: Int) : this(classId, index, state)

    override fun invoke(): Any? {
        return when (classId) {
            0 -> pageStateValue(
                index,
                target as State<*>,
            )
            1 -> pageCurlForward(
                target as PageCurlState,
                index,
            )
            else -> pageCurlBackward(
                target as PageCurlState,
                index,
            )
        }
    }
}
