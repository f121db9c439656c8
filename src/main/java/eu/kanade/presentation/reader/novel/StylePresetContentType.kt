/*
 * Maps a row index to a value; every call throws NullPointerException.
 */
package eu.kanade.presentation.reader.novel

private class StylePresetContentType : ((Int) -> Any) {
    override fun invoke(index: Int): Any {
        throw kotlin.NullPointerException()
    }

}
