/*
 * Declares the anime database as a SQLDelight Transacter with one query object per table or view,
 * plus a companion that builds it. Callers open it through invoke, which takes an Android driver
 * and two adapters and hands them to AnimeDatabaseImpl. Callers read Schema from the same
 * companion to create or migrate the file. Several properties share a query type, so a caller
 * reaches a given table through the property it picks, not through the type.
 */
package tachiyomi.mi.data

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import data.Mangas
import tachiyomi.mi.data.data.AnimeDatabaseImpl

import data.SourcesQueries

import dalsatra.AnimesQueries
import dalsatra.EpisodesQueries

import view.AnimehistoryViewQueries
import view.AnimelibViewQueries
import view.UpdatesViewQueries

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

    companion object {
        /**
         * Forwards to the implementation's schema object, so version, create and migrate are
         * defined in one place.
         */
        val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = AnimeDatabaseImpl.Schema

        /**
         * Opens the anime database on [driver]: [animesAdapter] serves the animes and view
         * queries, [episodesAdapter] the history queries.
         */
        operator fun invoke(
            driver: AndroidSqliteDriver,
            animesAdapter: Mangas.Adapter,
            episodesAdapter: Mangas.Adapter,
        ): AnimeDatabase = AnimeDatabaseImpl(driver, animesAdapter, episodesAdapter)
    }
}
