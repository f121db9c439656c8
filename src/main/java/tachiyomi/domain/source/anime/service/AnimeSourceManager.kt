/*
 * Looks up installed anime sources by id. getOrStub falls back to a StubAnimeSource whose fetches
 * throw, so it never returns null.
 */
package tachiyomi.domain.source.anime.service

import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.animesource.AnimeSource
import tachiyomi.domain.source.anime.model.StubAnimeSource

/** The anime sources the app has installed. */
interface AnimeSourceManager {
    fun get(sourceKey: Long): AnimeSource?

    fun getOrStub(sourceKey: Long): AnimeSource = get(sourceKey) ?: StubAnimeSource(sourceKey)

    fun getCatalogueSources(): List<AnimeCatalogueSource>
}
