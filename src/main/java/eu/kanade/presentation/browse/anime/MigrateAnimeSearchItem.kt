package eu.kanade.presentation.browse.anime

import eu.kanade.tachiyomi.animesource.AnimeSource
import tachiyomi.domain.entries.anime.model.Anime

/** A source to migrate from, with its library anime (their count is shown beside its name). */
data class MigrateAnimeSearchItem(
    val source: AnimeSource,
    val result: List<Anime>,
)
