package tachiyomi.domain.source.anime.model

import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.animesource.model.SAnime
import eu.kanade.tachiyomi.animesource.model.SEpisode

/** An anime source that is not installed: it keeps the id, and every fetch fails naming it. */
class StubAnimeSource(override val id: Long) : AnimeSource {
    override val name: String = id.toString()

    override suspend fun getAnimeDetails(anime: SAnime): SAnime = throw AnimeSourceNotInstalledException(id)

    override suspend fun getEpisodeList(anime: SAnime): List<SEpisode> = throw AnimeSourceNotInstalledException(id)

    override fun toString(): String = name
}

class AnimeSourceNotInstalledException(val id: Long) : Exception("Source not installed: $id")
