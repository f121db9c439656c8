package tachiyomi.domain.items.episode.model

/** The source listed no episodes for the anime. */
class NoEpisodesException : Exception()
