/*
 * Turns a two-argument callback and the selected items into a no-argument action, where kind
 * decides both the first argument and the boolean or download action passed second.
 */
package eu.kanade.presentation.entries.anime

import eu.kanade.presentation.entries.anime.components.EpisodeDownloadAction
import eu.kanade.tachiyomi.ui.entries.anime.EpisodeList

// Selection action; [kind] decides whether the first episode, all episodes or the items themselves are handed to [callback]
internal class AnimeScreenAuroraEpisodeCallback(
    private val kind: Int,
    private val items: List<EpisodeList.Item>,
    private val callback: Function2<*, *, *>
) : Function0<Unit> {
    override operator fun invoke() {
        @Suppress("UNCHECKED_CAST")
        val action = callback as Function2<Any?, Any?, Any?>
        // Kinds 0, 3 and 5 pass all episodes with true, and kinds 2, 4 and 6 pass them with false.
        // Kind 1 and any unlisted kind pass the first episode with true, and kind 7 passes the
        // items themselves. For example, kind 4 with three items calls the callback with a list of
        // three episodes and false.
        when (kind) {
            0 -> {
                val episodes = items.map(EpisodeList.Item::episode)
                action(episodes, true)
            }
            1 -> {
                // first() throws NoSuchElementException when items is empty; the else branch
                // behaves the same way.
                action(items.first().episode, true)
            }
            2 -> {
                val episodes = items.map(EpisodeList.Item::episode)
                action(episodes, false)
            }
            3 -> {
                val episodes = items.map(EpisodeList.Item::episode)
                action(episodes, true)
            }
            4 -> {
                val episodes = items.map(EpisodeList.Item::episode)
                action(episodes, false)
            }
            5 -> {
                val episodes = items.map(EpisodeList.Item::episode)
                action(episodes, true)
            }
            6 -> {
                val episodes = items.map(EpisodeList.Item::episode)
                action(episodes, false)
            }
            7 -> {
                // Passes the list items rather than their episodes, together with the START
                // download action.
                action(items, EpisodeDownloadAction.START)
            }
            else -> {
                action(items.first().episode, true)
            }
        }
    }
}
