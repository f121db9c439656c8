/*
 * Turns a one-argument callback and a list of episode items into a no-argument action, such as one
 * a click handler can call. The items are unpacked into episodes only when the action runs.
 */
package eu.kanade.presentation.entries.anime

import eu.kanade.tachiyomi.ui.entries.anime.EpisodeList

// Kind 0 hands the first episode to [callback], any other kind all episodes
internal class AnimeScreenAuroraEpisodeAction : Function0<Unit> {

    private var kind: Int;
    private var callback: Function1<*, *>;
    private var items: List<EpisodeList.Item>;

    constructor(callback: Function1<*, *>, items: List<EpisodeList.Item>, kind: Int) {
        this.kind = kind
        this.callback = callback
        this.items = items
    }

    override operator fun invoke() {
        // The cast is unchecked, so a callback that cannot take the argument fails only when it is
        // called.
        @Suppress("UNCHECKED_CAST")
        val action = callback as Function1<Any?, Any?>
        when (kind) {
            0 -> {
                // first() throws NoSuchElementException when items is empty.
                action(items.first().episode)
            }
            else -> {
               // Keeps item order; an empty list passes an empty list to the callback.
               val episodes = items.map(EpisodeList.Item::episode)
               action(episodes)
            }
        }
    }
}
