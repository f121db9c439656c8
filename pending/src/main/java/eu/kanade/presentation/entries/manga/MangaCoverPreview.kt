/*
 * When invoked, hands four cover URLs to previewTitleCoverUrl in a fixed order: the manga
 * thumbnail, the resolved cover, its fallback, then the referer URL.
 */
package eu.kanade.presentation.entries.manga

import eu.kanade.presentation.entries.components.ResolvedCover
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreenModel
import eu.kanade.tachiyomi.util.previewTitleCoverUrl
import tachiyomi.domain.entries.manga.model.Manga

private class MangaCoverPreview(
    private val manga: Manga,
    private val state: MangaScreenModel.State.Success,
    private val resolvedCover: ResolvedCover,
    private val refererUrl: String,
) : () -> Unit {
    override fun invoke() {
        previewTitleCoverUrl(manga.thumbnailUrl)
        previewTitleCoverUrl(resolvedCover.coverUrl)
        // The fallback is passed as it stands, even when it matches the primary cover URL.
        previewTitleCoverUrl(resolvedCover.coverUrlFallback)
        previewTitleCoverUrl(refererUrl)
    }
}
