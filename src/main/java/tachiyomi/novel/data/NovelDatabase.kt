/*
 * Declares the novel database as a SQLDelight Transacter with one query property per table or
 * view, plus a companion that opens it. invoke passes the driver and both adapters to
 * NovelDatabaseImpl in the same positions. Schema forwards to that class's schema, which the
 * driver uses to create a new file or step an older one up to the current version. Several
 * properties share a query type, so a caller gets a given instance through the property it picks,
 * not through the type.
 */
package tachiyomi.novel.data

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import data.Mangas
import tachiyomi.novel.data.data.NovelDatabaseImpl

import data.SourcesQueries

import galvera.Novel_chaptersQueries
import galvera.Novel_excluded_scanlatorsQueries
import galvera.Novel_historyQueries
import galvera.NovelsQueries

import view.LibraryViewQueries
import view.UpdatesViewQueries

interface NovelDatabase : Transacter {
    val categoriesQueries: SourcesQueries

    val extension_storeQueries: SourcesQueries

    val novel_categoriesQueries: SourcesQueries

    val novel_chaptersQueries: Novel_chaptersQueries

    val novel_excluded_scanlatorsQueries: Novel_excluded_scanlatorsQueries

    val novel_extension_reposQueries: SourcesQueries

    val novel_historyQueries: Novel_historyQueries

    val novel_pluginsQueries: SourcesQueries

    val novel_seriesQueries: SourcesQueries

    val novel_series_entriesQueries: SourcesQueries

    val novel_syncQueries: SourcesQueries

    val novelhistoryViewQueries: Novel_historyQueries

    val novellibraryViewQueries: LibraryViewQueries

    val novelsQueries: NovelsQueries

    val novels_categoriesQueries: SourcesQueries

    val novelsourcesQueries: SourcesQueries

    val novelupdatesViewQueries: UpdatesViewQueries

    val omni_rulesQueries: UpdatesViewQueries

    val translation_queueQueries: UpdatesViewQueries

    companion object {
        /**
         * Forwards to NovelDatabaseImpl.Schema, whose version number and migrate steps decide how
         * an older file is upgraded.
         */
        val Schema: SqlSchema<QueryResult.Value<Unit>>
            get() = NovelDatabaseImpl.Schema

        /**
         * Opens the novel database on [driver]: [historyAdapter] serves the history queries,
         * [novelAdapter] the novels and library view queries.
         */
        operator fun invoke(
            driver: AndroidSqliteDriver,
            historyAdapter: Mangas.Adapter,
            novelAdapter: Mangas.Adapter,
        ): NovelDatabase = NovelDatabaseImpl(driver, historyAdapter, novelAdapter)
    }
}
