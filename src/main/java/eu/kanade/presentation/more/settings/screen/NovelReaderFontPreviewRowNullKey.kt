/*
 * Returns null as the key for any argument, including null.
 */
package eu.kanade.presentation.more.settings.screen

class NovelReaderFontPreviewRowNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
