/*
 * Calls the season long-click callback with the anime of the captured season item.
 */
package eu.kanade.presentation.entries.anime

import eu.kanade.tachiyomi.ui.entries.anime.AnimeSeasonItem

/** Passes the season's anime to [onSeasonLongClick]. */
internal class AnimeSeasonItemClick(
    private val onSeasonLongClick: ((tachiyomi.domain.entries.anime.model.Anime) -> Unit)?,
    private val item: AnimeSeasonItem,
    private val variant: Int,
) : () -> Unit {
    override fun invoke() { when (variant) {
            // Variant 0 skips a null callback, while any other variant throws NullPointerException
            // when the callback is null.
            0 -> { onSeasonLongClick?.invoke(item.seasonAnime.anime); }
            else -> { onSeasonLongClick!!.invoke(item.seasonAnime.anime); }
        }; }
}
