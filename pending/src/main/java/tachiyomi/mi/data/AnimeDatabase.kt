package tachiyomi.mi.data

import app.cash.sqldelight.Transacter

import data.SourcesQueries

import dalsatra.AnimesQueries
import dalsatra.EpisodesQueries

import view.AnimehistoryViewQueries
import view.AnimelibViewQueries
import view.UpdatesViewQueries

/**
 * Transacter lets callers run calls across these query groups inside one transaction.
 */
interface AnimeDatabase : Transacter {
    val anilist_metadata_cacheQueries: SourcesQueries

    val anime_syncQueries: SourcesQueries

    val animedeletableViewQueries: AnimelibViewQueries

    val animehistoryQueries: AnimehistoryViewQueries

    val animehistoryViewQueries: AnimehistoryViewQueries

    val animelibViewQueries: AnimelibViewQueries

    val animesQueries: AnimesQueries

    val animes_categoriesQueries: SourcesQueries

    val animeseasonsViewQueries: AnimelibViewQueries

    val animesourcesQueries: SourcesQueries

    val animeupdatesViewQueries: UpdatesViewQueries

    val categoriesQueries: SourcesQueries

    val custom_buttonsQueries: SourcesQueries

    val episodesQueries: EpisodesQueries

    val extension_reposQueries: SourcesQueries

    val extension_storeQueries: SourcesQueries

    val shikimori_metadata_cacheQueries: SourcesQueries

    /**
     * The empty companion gives a receiver for extension functions on AnimeDatabase.Companion.
     */
    companion object {
    }
}
