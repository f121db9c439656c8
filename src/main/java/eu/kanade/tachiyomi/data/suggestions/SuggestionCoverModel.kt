/*
 * Turns a suggestion's thumbnail into a cover model. It returns null when the URL is missing or
 * blank, a cover tied to the item's native source id when that id is known, and otherwise the
 * plain URL string.
 */
package eu.kanade.tachiyomi.data.suggestions

import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import eu.kanade.tachiyomi.source.novel.NovelPluginImage
import tachiyomi.domain.entries.anime.model.AnimeCover
import tachiyomi.domain.entries.manga.model.MangaCover
import tachiyomi.domain.entries.novel.model.NovelCover

fun suggestionCoverModel(item: SuggestionItem): Any? {
    val url = item.thumbnailUrl?.takeIf { it.isNotBlank() } ?: return null
    val sourceId = item.nativeSourceTarget?.sourceId
    return when (item.mediaType) {
        SuggestionMediaType.ANIME -> sourceId?.let {
            AnimeCover(-1L, it, 0L, url, false)
        } ?: url

        SuggestionMediaType.MANGA -> sourceId?.let {
            MangaCover(-1L, it, 0L, url, false)
        } ?: url

        SuggestionMediaType.NOVEL -> when {
            // A plugin-supported novel URL is checked first, so it becomes a NovelPluginImage even
            // when a source id exists.
            NovelPluginImage.isSupported(url) -> NovelPluginImage(url)
            sourceId != null -> NovelCover(-1L, sourceId, 0L, url, false)
            else -> url
        }
    }
}
