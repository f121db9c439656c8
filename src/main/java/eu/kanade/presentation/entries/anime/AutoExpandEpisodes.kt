package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.MutableState

// Expands the episode list once a selection is active and the list is short enough.
internal fun autoExpandEpisodes(
    isAnyEpisodeSelected: Boolean,
    filteredEpisodes: List<Any?>,
    episodesExpanded: MutableState<Boolean>,
) {
    // Does nothing without a selection. Expansion here only ever sets the flag to true and never
    // collapses the list.
    if (!isAnyEpisodeSelected) return
    if (shouldAutoExpandAuroraEpisodesList(filteredEpisodes.size, episodesExpanded.value)) {
        episodesExpanded.value = true
    }
}
