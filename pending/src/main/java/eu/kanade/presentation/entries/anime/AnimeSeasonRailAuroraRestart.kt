/*
 * Re-runs AnimeSeasonRailAurora with the arguments captured at construction, for use as a
 * (Composer, Int) callback.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.Updater

/** Recomposes [AnimeSeasonRailAurora] with the captured arguments. */
internal class AnimeSeasonRailAuroraRestart(
    private val anime: tachiyomi.domain.entries.anime.model.Anime,
    private val seasons: List<eu.kanade.tachiyomi.ui.entries.anime.AnimeSeasonItem>,
    private val onSeasonClick: (eu.kanade.tachiyomi.ui.entries.anime.AnimeSeasonItem) -> Unit,
    private val onSeasonLongClick: (eu.kanade.tachiyomi.ui.entries.anime.AnimeSeasonItem) -> Unit,
    private val modifier: androidx.compose.ui.Modifier,
    private val updateChangedFlags: Int,
    private val variant: Int,
) : (androidx.compose.runtime.Composer, Int) -> Unit {
    /**
     * The incoming changed value is ignored. Both branches make the same call: the stored flags
     * get their lowest bit set, go through Updater.updateChangedFlags, and are passed with the
     * composer, so variant only selects a branch.
     */
    override fun invoke(composer: androidx.compose.runtime.Composer, changed: Int) { when (variant) {
            0 -> { val composer = composer
                val changed = Updater.updateChangedFlags(updateChangedFlags or 1)
                AnimeSeasonRailAurora(anime, seasons, onSeasonClick, onSeasonLongClick, modifier, composer, changed)
            }
            else -> { val composer = composer
                val changed = Updater.updateChangedFlags(updateChangedFlags or 1)
                AnimeSeasonRailAurora(anime, seasons, onSeasonClick, onSeasonLongClick, modifier, composer, changed)
            }
        }; }
}
