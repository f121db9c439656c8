/*
 * Keeps manga and novel extension stores in the table the stores selector picks from the database,
 * reading rows through extensionStoreMapper and writing them through the private upsert. insert
 * and refreshAll fetch each store through the service before writing it. ensureLegacyMigrated
 * copies rows found through legacyRepos only while the store table is empty, and its flag stops
 * the check after the first completed run on this instance.
 */
package priverix.data.repository

import app.cash.sqldelight.Transacter
import data.SourcesQueries
import kotlinx.coroutines.flow.Flow
import logcat.LogPriority
import priverix.data.extension.repository.extensionStoreMapper
import priverix.data.extension.service.ExtensionStoreService
import priverix.domain.extensionrepo.model.ExtensionRepo
import priverix.domain.extensionstore.manga.repository.MangaExtensionStoreRepository
import priverix.domain.extensionstore.model.ExtensionStore
import priverix.domain.extensionstore.novel.repository.NovelExtensionStoreRepository
import priverix.domain.extensionstore.toLegacyExtensionStore
import tachiyomi.core.common.util.system.logcat
import tachiyomi.data.handlers.DatabaseHandler

/**
 * The manga and novel extension stores, each in its database's `extension_store` ([stores]); the
 * legacy repositories come from [legacyRepos] (`extension_repos`, `novel_extension_repos`). Works
 * as [priverix.data.repository.anime.AnimeExtensionStoreRepositoryImpl] does for anime.
 */
class ExtensionStoreRepositoryImpl<DB : Transacter>(
    private val handler: DatabaseHandler<DB>,
    private val service: ExtensionStoreService,
    private val stores: DB.() -> SourcesQueries,
    private val legacyRepos: DB.() -> SourcesQueries,
) : MangaExtensionStoreRepository, NovelExtensionStoreRepository {

    /**
     * Set after the first ensureLegacyMigrated finishes, so later calls skip the count query;
     * volatile so a write on one thread is seen by calls on others.
     */
    @Volatile
    private var legacyMigrationChecked = false

    override suspend fun getAll(): List<ExtensionStore> = handler.awaitList { stores().getAll(::extensionStoreMapper) }

    override fun getAllAsFlow(): Flow<List<ExtensionStore>> = handler.subscribeToList { stores().getAll(::extensionStoreMapper) }

    override suspend fun upsertStore(store: ExtensionStore) = handler.await { stores().upsert(store) }

    /**
     * fetch already yields a Result; mapCatching runs the write only on success and turns an
     * exception thrown by the write into a failed Result.
     */
    override suspend fun insert(indexUrl: String): Result<Unit> =
        service.fetch(indexUrl).mapCatching { upsertStore(it) }

    override suspend fun remove(indexUrl: String) {
        handler.await { stores().delete(indexUrl) }
    }

    override suspend fun refreshAll() {
        getAll().forEach { existing ->
            service.fetch(existing.indexUrl)
                .mapCatching { refreshed ->
                    handler.await(inTransaction = true) {
                        stores().upsert(refreshed)
                        if (existing.indexUrl != refreshed.indexUrl) stores().delete(existing.indexUrl)
                    }
                }
                .onFailure { e -> logcat(LogPriority.WARN, e) { "Failed to refresh extension store '${existing.name} (${existing.indexUrl})'" } }
        }
    }

    override fun getCountAsFlow(): Flow<Long> = handler.subscribeToOne { stores().getCount() }

    override suspend fun ensureLegacyMigrated() {
        if (legacyMigrationChecked) return
        if (handler.awaitOne { stores().getCount() } == 0L) {
            handler.awaitList { legacyRepos().findAll { b, n, s, w, f -> ExtensionRepo(b, n, s, w, f, null) } }
                .forEach { upsertStore(it.toLegacyExtensionStore()) }
        }
        legacyMigrationChecked = true
    }

    override suspend fun insertFromPreference(indexUrl: String, name: String) {
        upsertStore(
            ExtensionStore(indexUrl, name, name, "NO_SIGNING_KEY", ExtensionStore.Contact(indexUrl, null), true, null),
        )
    }

    /**
     * The badge label, not the raw short name, goes into raw_label: a store with shortName null
     * and name "Foo" is stored with label "Foo" and reads back through extensionStoreMapper with
     * shortName "Foo".
     */
    private fun SourcesQueries.upsert(store: ExtensionStore) = upsert(
        index_url = store.indexUrl,
        name = store.name,
        raw_label = store.badgeLabel,
        signing_key = store.signingKey,
        discord = store.contact.discord,
        website = store.contact.website,
        is_legacy = store.isLegacy,
        extension_list_url = store.extensionListUrl,
    )
}
