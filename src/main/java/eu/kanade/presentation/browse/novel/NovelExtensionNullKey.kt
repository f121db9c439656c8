/*
 * Returns null for every index, whatever argument is passed.
 */
package eu.kanade.presentation.browse.novel

@Suppress("NOTHING_TO_INLINE")
internal class NovelExtensionNullKey {
    inline operator fun invoke(index: Any?): Any? = null
}
