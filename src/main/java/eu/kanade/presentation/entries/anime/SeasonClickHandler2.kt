/*
 * Wraps a nullable season callback as a plain function; with no callback, clicks are ignored.
 */
package eu.kanade.presentation.entries.anime

import talnerio.domain.anime.SeasonAnime

internal class SeasonClickHandler2(
    private val onSeasonClicked: ((SeasonAnime) -> Unit)?,
) : (SeasonAnime) -> Unit {
    override fun invoke(anime: SeasonAnime) {
        onSeasonClicked?.invoke(anime)
    }
}
