package tachiyomi.domain.source.anime.service

import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.animesource.AnimeSource

/** The anime sources the app has installed. */
interface AnimeSourceManager {
    fun get(sourceKey: Long): AnimeSource?

    fun getCatalogueSources(): List<AnimeCatalogueSource>
}
