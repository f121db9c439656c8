/*
 * Binds one source to its click handler as a no-argument callback for the UI.
 */
package eu.kanade.presentation.browse.anime

import tachiyomi.domain.source.anime.model.AnimeSource

class AnimeSourceClick(
    private val onClick: (AnimeSource) -> Unit,
    private val source: AnimeSource,
) : () -> Unit {
    override fun invoke() = onClick(source)
}
