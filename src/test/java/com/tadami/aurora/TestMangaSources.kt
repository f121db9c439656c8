/*
 * Registers in Injekt a MangaSourceManager whose get builds a Source for whatever id it is asked.
 * That Source reports the id back, returns the manga it is given unchanged as its details, and
 * lists no pages.
 */
package com.tadami.aurora

import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import tachiyomi.domain.source.manga.service.MangaSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton

/** Every manga source id answers with a stand-in whose chapter list holds one "Fresh chapter" (for the update tests). */
fun installFreshChapterMangaSource() = Injekt.addSingleton<MangaSourceManager>(
    object : MangaSourceManager {
        override fun get(sourceKey: Long) = object : Source {
            override val id = sourceKey
            override val name = "Stand-in manga"
            override suspend fun getMangaDetails(manga: SManga) = manga
            // A new Source and chapter are built on each call. The chapter url is the manga url
            // plus "/1", so a manga at "/m" gets "/m/1".
            override suspend fun getChapterList(manga: SManga) =
                listOf(SChapter.create().apply { url = "${manga.url}/1"; name = "Fresh chapter"; chapter_number = 1f })
            override suspend fun getPageList(chapter: SChapter) = emptyList<Page>()
        }
    },
)
