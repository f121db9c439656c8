/*
 * A one-argument function object that gives its argument and a callback to positionChanged when
 * classId is 0, or to NovelReaderScreen102Inner.offsetTapped otherwise.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.ui.geometry.Offset

class NovelReaderScreenLambda184 : (Any?) -> Any? {
    private val classId: Int
    private val onChange: (Nothing) -> Any?

    override fun invoke(value: Any?): Any? = when (this.classId) {
        // The argument must be a Long for classId 0 and an Offset otherwise, or the cast fails.
        0 -> positionChanged(onChange as (Long) -> Unit, value as Long)
        else -> NovelReaderScreen102Inner.offsetTapped(onChange as (Offset) -> Unit, value as Offset)
    }

    constructor(classId: Int, onChange: (Nothing) -> Any?) {
        this.classId = classId
        this.onChange = onChange
    }

}
