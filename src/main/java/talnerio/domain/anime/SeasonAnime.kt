package talnerio.domain.anime

import tachiyomi.domain.entries.anime.model.Anime

/** A season of an anime: a stored anime entry whose parent is the anime. */
data class SeasonAnime(
    val anime: Anime,
)
