/*
 * Holds whitespace-collapsed text with index maps to and from raw offsets.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

internal data class NormalizedTextIndexMap(
    val text: String,
    val normalizedToRawIndex: List<Int>,
    val rawToNormalizedIndexByRawIndex: IntArray,
)
