/*
 * Holds a Float callback and a coerced flag, and passes both to sliderChanged for classId 0 or to
 * sliderReleased otherwise.
 */
package eu.kanade.presentation.reader.novel

class NovelReaderScreenLambda177(
	private val classId: Int,
	private val onValueChange: (Float) -> Unit,
	private val coerced: Boolean
) : () -> Any? {

    override fun invoke(): Any? = when (this.classId) {
    0 -> sliderChanged(onValueChange, coerced)
    else -> sliderReleased(onValueChange, coerced)
}
}
