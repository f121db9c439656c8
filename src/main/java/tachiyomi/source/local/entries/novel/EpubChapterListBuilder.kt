/*
 * Turns an EPUB's spine chapters and table-of-contents hrefs into a numbered chapter list. With an
 * empty table the spine is taken in its own order. Otherwise entries follow table order, each
 * table file pulling in its spine chapters, and spine chapters no table entry reached are appended
 * last. Repeated fragments are skipped.
 */
package tachiyomi.source.local.entries.novel

import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import priverix.core.archive.EpubReader

internal fun buildEpubChaptersFromToc(
    workUrl: String,
    fileName: String,
    entryTitle: String?,
    dateMillis: Long,
    chapters: List<EpubReader.EpubChapter>,
    tocHrefs: ArrayList<String>,
    addVolumePrefix: Boolean,
    chapterNumberBase: Float,
): List<SNovelChapter> {
    if (chapters.isEmpty() && tocHrefs.isEmpty()) return emptyList()

    val seenFragments = linkedSetOf<String>()
    var crawlerNumber = 0
    val qualifiedChapters = mutableListOf<SNovelChapter>()

    fun addChapterFragment(fragment: String, title: String?) {
        val safeFragment = fragment.trim()
        // Blank or repeated fragments return before the counter moves, so numbers have no gaps;
        // with base 0 the first kept fragment gets 1.
        if (safeFragment.isBlank() || !seenFragments.add(safeFragment)) return
        crawlerNumber += 1
        val safeTitle = title?.trim().orEmpty().ifBlank { "Chapter $crawlerNumber" }
        val finalTitle = if (addVolumePrefix) "${entryTitle.orEmpty()} - $safeTitle" else safeTitle
        qualifiedChapters +=
            SNovelChapter.create().apply {
                url = "$workUrl/$fileName#$safeFragment"
                name = finalTitle
                date_upload = dateMillis
                chapter_number = chapterNumberBase + crawlerNumber
            }
    }

    if (tocHrefs.isEmpty()) {
        chapters.forEach { chapter ->
            addChapterFragment(chapter.href, chapter.title)
        }
    } else {
        // Spine chapters are grouped by path without the anchor, so 'text/ch1.xhtml#p2' falls
        // under 'text/ch1.xhtml'; removing each group as it is used leaves exactly the unreached
        // chapters for the final pass.
        val spineMap = chapters.groupBy {
            it.href.trim().takeIf(String::isNotBlank)?.substringBefore('#')?.trim().orEmpty()
        }.filterKeys { it.isNotBlank() }.toMutableMap()

        tocHrefs.forEach { fragment ->
            val filePath = fragment.substringBefore('#').trim()
            if (filePath.isBlank()) return@forEach
            val spineChapters = spineMap.remove(filePath).orEmpty()
            if (spineChapters.isNotEmpty()) {
                spineChapters.forEach { epubChapter ->
                    addChapterFragment(epubChapter.href, epubChapter.title)
                }
            } else {
                // With no spine chapter for the file, a title is made from its name:
                // 'Text/chapter_01-a.xhtml' gives 'chapter 01 a'.
                val fallbackTitle = filePath
                    .substringAfterLast('/')
                    .substringBeforeLast('.')
                    .replace('_', ' ')
                    .replace('-', ' ')
                    .trim()
                addChapterFragment(filePath, fallbackTitle)
            }
        }

        spineMap.values.flatten().forEach { epubChapter ->
            addChapterFragment(epubChapter.href, epubChapter.title)
        }
    }

    return qualifiedChapters
}
