/*
 * Maps each chapter utterance to the page slices showing its text, keyed by utterance id in
 * utterance order. Each utterance's block range comes from its stored offsets or from a search of
 * the block text. That search resumes where the block's previous utterance ended, trying an exact
 * match first and then one with whitespace collapsed. Slices overlapping that range give the
 * anchor's pages and its offsets in the first page. Utterances with an unknown block, unfound text
 * or no overlap are skipped.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

internal fun resolvePlainPageReaderTtsAnchors(
    blockTexts: List<String>,
    pages: List<List<NovelTtsPageSlice>>,
    chapterModel: NovelTtsChapterModel,
): LinkedHashMap<String, NovelTtsPageAnchor> {
    // Each entry is a (pageIndex, slice) pair; sorting by start makes the first overlapping pair
    // below the earliest slice of the range.
    val pageSlicesByBlock = pages
        .flatMapIndexed { pageIndex, pageSlices ->
            pageSlices.map { slice ->
                slice.blockIndex to (pageIndex to slice)
            }
        }
        .groupBy({ it.first }, { it.second })
        .mapValues { (_, entries) ->
            entries.sortedBy { (_, slice) -> slice.start }
        }
    // Per block, the raw offset where the next search begins, so a sentence repeated in one block
    // maps to successive occurrences.
    val nextSearchStartByBlock = mutableMapOf<Int, Int>()
    val anchors = linkedMapOf<String, NovelTtsPageAnchor>()

    chapterModel.utterances.forEach { utterance ->
        val blockIndex = utterance.sourceBlockIndex
        if (blockIndex !in blockTexts.indices) return@forEach

        // Stored offsets are used only when both start and end are present; otherwise the block
        // text is searched.
        val range = utterance.blockTextStart
            ?.let { start ->
                utterance.blockTextEndExclusive?.let { end -> RawTextRange(start, end) }
            }
            ?: run {
                val normalizedBlockText = blockTexts[blockIndex]
                val searchStart = nextSearchStartByBlock[blockIndex] ?: 0
                val utteranceText = utterance.text
                val start = normalizedBlockText.indexOf(utteranceText, startIndex = searchStart)
                if (start >= 0) {
                    RawTextRange(
                        start = start,
                        endExclusive = start + utteranceText.length,
                    )
                } else {
                    // Collapse whitespace runs to single spaces, keeping index maps in both directions
                    val normalizedText = StringBuilder(normalizedBlockText.length)
                    val normalizedToRawIndex = ArrayList<Int>()
                    // Sized at least one so the lookup below can index an empty block, and leading
                    // whitespace maps to 0 through coerceAtLeast. Example: "a  b" gives text "a
                    // b", normalizedToRawIndex [0,1,3] and rawToNormalizedIndex [0,1,1,2].
                    val rawToNormalizedIndex = IntArray(normalizedBlockText.length.coerceAtLeast(1))
                    var normalizedLength = 0
                    var previousWasWhitespace = true
                    normalizedBlockText.forEachIndexed { rawIndex, char ->
                        if (char.isWhitespace()) {
                            if (!previousWasWhitespace) {
                                normalizedText.append(' ')
                                normalizedToRawIndex.add(rawIndex)
                                normalizedLength++
                            }
                            rawToNormalizedIndex[rawIndex] = (normalizedLength - 1).coerceAtLeast(0)
                            previousWasWhitespace = true
                        } else {
                            normalizedText.append(char)
                            normalizedToRawIndex.add(rawIndex)
                            rawToNormalizedIndex[rawIndex] = normalizedLength
                            normalizedLength++
                            previousWasWhitespace = false
                        }
                    }
                    // Drop trailing whitespace from the normalized text
                    while (normalizedText.isNotEmpty() && normalizedText.last().isWhitespace()) {
                        // Only the normalized-to-raw list shrinks; raw indices of trailing spaces
                        // still point at the removed position.
                        normalizedText.deleteCharAt(normalizedText.lastIndex)
                        normalizedToRawIndex.removeAt(normalizedToRawIndex.lastIndex)
                    }
                    val normalizedRange = NormalizedTextIndexMap(
                        text = normalizedText.toString(),
                        normalizedToRawIndex = normalizedToRawIndex,
                        rawToNormalizedIndexByRawIndex = rawToNormalizedIndex,
                    )
                    val normalizedNeedle =
                        utteranceText
                            .trim()
                            .replace(Regex("\\s+"), " ")
                    // Converts the raw search start to a normalized one, clamped so a start at the
                    // block's end still indexes a valid entry.
                    val normalizedStart =
                        normalizedRange.text.indexOf(
                            normalizedNeedle,
                            startIndex = normalizedRange.rawToNormalizedIndexByRawIndex[
                                searchStart.coerceIn(
                                    0,
                                    normalizedRange.rawToNormalizedIndexByRawIndex.lastIndex,
                                ),
                            ],
                        )
                    // Unfound text skips the utterance and leaves the block's search start
                    // unchanged.
                    if (normalizedStart < 0) return@forEach
                    val rawStart = normalizedRange.normalizedToRawIndex[normalizedStart]
                    val normalizedLastIndex = normalizedStart + normalizedNeedle.lastIndex
                    val lastRawIndex = normalizedRange.normalizedToRawIndex.getOrNull(normalizedLastIndex)
                    // If the needle's last index falls past the map, the range runs to the end of
                    // the block.
                    val rawEndExclusive = lastRawIndex?.plus(1) ?: normalizedBlockText.length
                    RawTextRange(rawStart, rawEndExclusive)
                }
            }
        // Set for both offset sources, so the next search in this block starts after this range.
        nextSearchStartByBlock[blockIndex] = range.endExclusive

        // Half-open overlap test: range [10,20) matches slice [15,30) but not slice [20,30).
        val matchedSlices = pageSlicesByBlock[blockIndex].orEmpty().filter { (_, slice) ->
            slice.start < range.endExclusive && range.start < slice.endExclusive
        }
        if (matchedSlices.isEmpty()) return@forEach

        val firstPageIndex = matchedSlices.first().first
        val firstSlice = matchedSlices.first().second
        // Page offsets are relative to the first slice and clipped to it. Example: range [10,40)
        // with first slice [5,25) gives page offsets 5 to 20.
        val overlapStart = maxOf(range.start, firstSlice.start)
        anchors[utterance.id] = NovelTtsPageAnchor(
            preferredPageIndex = firstPageIndex,
            pageIndices = matchedSlices.map { it.first }.distinct(),
            blockTextStart = range.start,
            blockTextEndExclusive = range.endExclusive,
            pageTextStart = overlapStart - firstSlice.start,
            pageTextEndExclusive = minOf(range.endExclusive, firstSlice.endExclusive) - firstSlice.start,
        )
    }

    return anchors
}
