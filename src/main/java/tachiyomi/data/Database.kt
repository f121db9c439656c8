/*
 * Declares the manga database as a Transacter that exposes one generated query group per table or
 * view, and builds it through the companion. invoke hands the driver and the two Mangas adapters
 * to DatabaseImpl, and Schema forwards to DatabaseImpl's schema. Because all groups come from the
 * same instance, calls on several of them can share one transaction.
 */
package tachiyomi.data

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.cash.sqldelight.db.SqlSchema
import data.ChaptersQueries
import data.Excluded_scanlatorsQueries
import data.HistoryQueries
import data.Mangas
import data.MangasQueries
import data.SourcesQueries
import tachiyomi.data.data.DatabaseImpl
import view.LibraryViewQueries
import view.UpdatesViewQueries

/**
 * The manga database. Transacter lets callers run calls across these query groups inside one
 * transaction.
 */
interface Database : Transacter {
    val categoriesQueries: SourcesQueries

    val chaptersQueries: ChaptersQueries

    val excluded_scanlatorsQueries: Excluded_scanlatorsQueries

    val extension_reposQueries: SourcesQueries

    val extension_storeQueries: SourcesQueries

    val external_metadata_cacheQueries: SourcesQueries

    val feed_saved_searchQueries: SourcesQueries

    val historyQueries: HistoryQueries

    val historyViewQueries: HistoryQueries

    val libraryViewQueries: LibraryViewQueries

    val manga_seriesQueries: SourcesQueries

    val manga_series_entriesQueries: SourcesQueries

    val manga_syncQueries: SourcesQueries

    val mangasQueries: MangasQueries

    val mangas_categoriesQueries: SourcesQueries

    val saved_searchQueries: SourcesQueries

    val sourcesQueries: SourcesQueries

    val updatesViewQueries: UpdatesViewQueries

    /**
     * invoke lets callers write Database(driver, adapter, adapter) as if constructing the
     * interface, while the concrete type stays DatabaseImpl.
     */
    companion object {
        /**
         * Read through a getter on every access, so it always returns whatever DatabaseImpl.Schema
         * returns.
         */
        val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = DatabaseImpl.Schema

        /**
         * Opens the manga database on [driver]: [mangasAdapter] serves the history queries,
         * [libraryViewAdapter] the mangas and library view queries.
         */
        operator fun invoke(
            driver: AndroidSqliteDriver,
            mangasAdapter: Mangas.Adapter,
            libraryViewAdapter: Mangas.Adapter,
        ): Database = DatabaseImpl(driver, mangasAdapter, libraryViewAdapter)
    }
}
