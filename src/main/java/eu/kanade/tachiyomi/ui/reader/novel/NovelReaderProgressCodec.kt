package eu.kanade.tachiyomi.ui.reader.novel

/*
 * A chapter's stored lastPageRead is a plain item index, or a renderer's own position tagged in its
 * top byte: native scroll (item index and pixel offset), WebView scroll (percent) or page reader
 * (page index of a page count). A plain index decodes to null.
 */

data class NovelNativeScrollProgress(val index: Int, val offsetPx: Int)

data class NovelPageReaderProgress(val index: Int, val totalPages: Int)

private const val TAG_SHIFT = 56
private const val NATIVE_TAG = 1L
private const val WEB_TAG = 2L
private const val PAGE_TAG = 3L
private const val LOW_MASK = 0xFFFFFFL

private fun Long.payloadIf(tag: Long): Long? =
    takeIf { it >= 0 && it ushr TAG_SHIFT == tag }?.and((1L shl TAG_SHIFT) - 1)

fun decodeNativeScrollProgress(value: Long): NovelNativeScrollProgress? =
    value.payloadIf(NATIVE_TAG)?.let { NovelNativeScrollProgress((it ushr 24).toInt(), (it and LOW_MASK).toInt()) }

fun decodeWebScrollProgressPercent(value: Long): Int? = value.payloadIf(WEB_TAG)?.toInt()?.coerceIn(0, 100)

fun decodePageReaderProgress(value: Long): NovelPageReaderProgress? =
    value.payloadIf(PAGE_TAG)?.let { NovelPageReaderProgress((it ushr 24).toInt(), (it and LOW_MASK).toInt()) }
