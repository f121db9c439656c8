package eu.kanade.domain.items.novelchapter.model

import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import tachiyomi.domain.items.novelchapter.model.NovelChapter

fun NovelChapter.toSNovelChapter(): SNovelChapter = SNovelChapter.create().also {
    it.url = url
    it.name = name
    it.date_upload = dateUpload
    it.chapter_number = chapterNumber.toFloat()
    it.scanlator = scanlator
}
