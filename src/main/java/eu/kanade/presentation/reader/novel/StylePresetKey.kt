/*
 * Maps any style preset item to null, ignoring the argument.
 */
package eu.kanade.presentation.reader.novel

private class StylePresetKey : ((Any?) -> Any?) {
    override fun invoke(item: Any?): Any? {
        return null
    }

}
