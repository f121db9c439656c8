/*
 * Converts manga source models into novel models with toNovel, and novel chapters and novels back
 * into manga ones with the private helpers. A MangasPage becomes a NovelsPage by converting each
 * entry through toNovel. Each property read sits in runCatching, so a getter that throws gives a
 * default instead of failing the whole conversion.
 */
package eu.kanade.tachiyomi.extension.novel.kotlin

import eu.kanade.tachiyomi.novelsource.model.NovelsPage
import eu.kanade.tachiyomi.novelsource.model.SNovel
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.model.MangasPage
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.source.online.HttpSource

private fun SNovelChapter.toChapter(): SChapter {
    // A blank or unreadable name takes the url, and a blank url takes the name. For example, name
    // "" and url "/c/1" give both fields "/c/1", while both blank leave url empty and name
    // "Chapter".
    val name = runCatching { this.name }.getOrDefault("")
        .ifBlank { runCatching { url }.getOrDefault("") }

    return SChapter.create().also {
        it.url = runCatching { url }.getOrDefault("").ifBlank { name }
        it.name = name.ifBlank { "Chapter" }
        it.date_upload = runCatching { date_upload }.getOrDefault(0L)
        it.chapter_number = runCatching { chapter_number }.getOrDefault(-1f)
        it.scanlator = runCatching { scanlator }.getOrNull()
    }
}

private fun SNovel.toManga(): SManga {
    val title = runCatching { this.title }.getOrDefault("")
        .ifBlank { runCatching { url }.getOrDefault("") }

    return SManga.create().also {
        it.url = runCatching { url }.getOrDefault("").ifBlank { title }
        it.title = title.ifBlank { "Untitled" }
        // Both artist and author are filled from the novel's author.
        it.artist = runCatching { author }.getOrNull()
        it.author = runCatching { author }.getOrNull()
        it.description = runCatching { description }.getOrNull()
        it.genre = runCatching { genre }.getOrNull()
        // Novel status codes are mapped onto the manga status codes
        it.status = when (runCatching { status }.getOrDefault(0)) {
            // An unreadable status reads as 0, which, like any unlisted code, becomes 5; for
            // example, 3 becomes 2.
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            5 -> 4
            6 -> 6
            else -> 5
        }
        it.thumbnail_url = runCatching { thumbnail_url }.getOrNull()
        // A failed read keeps the value that SManga.create() gave the new object.
        it.update_strategy = runCatching { update_strategy }.getOrDefault(it.update_strategy)
        it.initialized = runCatching { initialized }.getOrDefault(false)
    }
}

private fun MangasPage.toNovelsPage(source: Source): NovelsPage {
    return NovelsPage(mangas.map { source.toNovel(it) }, hasNextPage)
}

fun Source.toNovel(manga: SManga): SNovel {
    val title = runCatching { manga.title }.getOrDefault("")
        .ifBlank { runCatching { manga.url }.getOrDefault("") }

    return SNovel.create().also {
        it.url = runCatching { manga.url }.getOrDefault("").ifBlank { title }
        it.title = title.ifBlank { "Untitled" }
        it.author = runCatching { manga.author }.getOrNull()
            ?: runCatching { manga.artist }.getOrNull()
        it.description = runCatching { manga.description }.getOrNull()
        it.genre = runCatching { manga.genre }.getOrNull()
        // Manga status codes are mapped onto the novel status codes
        it.status = when (runCatching { manga.status }.getOrDefault(5)) {
            // An unreadable status reads as 5, which, like any unlisted code, becomes 0; for
            // example, 4 becomes 5.
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            6 -> 6
            else -> 0
        }
        it.thumbnail_url = runCatching { manga.thumbnail_url }.getOrNull()?.trim()?.let { thumbnail ->
            if (thumbnail.isBlank() || thumbnail.startsWith("http://") || thumbnail.startsWith("https://")) {
                thumbnail
            } else {
                // A path that is not blank and not absolute is joined to an HttpSource's base url
                // with its trailing slashes removed. So base "B/" with "img/a.jpg" or "/img/a.jpg"
                // gives "B/img/a.jpg", while other sources keep the trimmed path as is.
                val baseUrl = (this as? HttpSource)?.baseUrl?.trimEnd('/')
                if (baseUrl == null) {
                    thumbnail
                } else if (thumbnail.startsWith("/")) {
                    baseUrl + thumbnail
                } else {
                    "$baseUrl/$thumbnail"
                }
            }
        }
        it.update_strategy = runCatching { manga.update_strategy }.getOrDefault(it.update_strategy)
        it.initialized = runCatching { manga.initialized }.getOrDefault(false)
    }
}
