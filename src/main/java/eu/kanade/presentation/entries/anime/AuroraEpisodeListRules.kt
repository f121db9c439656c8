package eu.kanade.presentation.entries.anime

/** What a tap on an episode row does: open the episode, or add it to or take it from the selection. */
internal enum class AuroraEpisodeClickAction { OpenEpisode, SelectEpisode, UnselectEpisode }

/** Episodes a collapsed list shows before its "show all" toggle. */
internal const val AURORA_COLLAPSED_EPISODE_COUNT = 5

/** The longest list a selection expands by itself; a longer one waits for "show all". */
internal const val AURORA_AUTO_EXPAND_MAX_EPISODES = 200

/** A collapsed list that hides episodes expands on a selection, unless it is too long to show whole. */
internal fun shouldAutoExpandAuroraEpisodesList(count: Int, expanded: Boolean): Boolean =
    !expanded && count in (AURORA_COLLAPSED_EPISODE_COUNT + 1)..AURORA_AUTO_EXPAND_MAX_EPISODES
