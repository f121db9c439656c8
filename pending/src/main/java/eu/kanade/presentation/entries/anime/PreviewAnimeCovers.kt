/*
 * Passes four cover-related URLs to previewTitleCoverUrl one at a time, in this order: the anime
 * thumbnail, the resolved cover, its fallback and the referer URL.
 */
package eu.kanade.presentation.entries.anime

import eu.kanade.presentation.entries.components.ResolvedCover
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel
import eu.kanade.tachiyomi.util.previewTitleCoverUrl

import tachiyomi.domain.entries.anime.model.Anime

internal fun previewAnimeCovers(
    anime: Anime,
    state: AnimeScreenModel.State.Success,
    resolvedCover: ResolvedCover,
    refererUrl: String,
) {
    previewTitleCoverUrl(anime.thumbnailUrl)
    previewTitleCoverUrl(resolvedCover.coverUrl)
    previewTitleCoverUrl(resolvedCover.coverUrlFallback)
    previewTitleCoverUrl(refererUrl)
}
