/*
 * Keeps the `extension_store` table in step with remote extension store indexes, using `service`
 * to fetch store metadata and `handler` for every database read and write. Single adds and bulk
 * refreshes fetch from the network first and write rows only when the fetch succeeds. Refresh
 * failures are logged per store rather than thrown, so one bad store does not stop the rest.
 * Separately, `ensureLegacyMigrated` copies rows from the older `extension_repos` table into the
 * store table, but only while the store table is empty. A flag remembers that this check has been
 * done.
 */
package priverix.data.repository.anime

import kotlinx.coroutines.flow.Flow

import logcat.LogPriority

import priverix.data.extension.repository.extensionStoreMapper
import priverix.data.extension.service.ExtensionStoreService
import priverix.domain.extensionrepo.model.ExtensionRepo
import priverix.domain.extensionstore.anime.repository.AnimeExtensionStoreRepository
import priverix.domain.extensionstore.model.ExtensionStore
import priverix.domain.extensionstore.toLegacyExtensionStore

import tachiyomi.core.common.util.system.logcat
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler

/**
 * Anime implementation of [AnimeExtensionStoreRepository]. Migrates legacy `extension_repos`
 * rows into `extension_store` when the store table is still empty.
 */
class AnimeExtensionStoreRepositoryImpl(
    private val handler: AnimeDatabaseHandler,
    private val service: ExtensionStoreService,
) : AnimeExtensionStoreRepository {

    /**
     * Volatile so a value written by one coroutine thread is seen by others. Once it is true,
     * later migration calls return without touching the database.
     */
    @Volatile
    private var legacyMigrationChecked = false

    override suspend fun getAll(): List<ExtensionStore> =
        handler.awaitList { extension_storeQueries.getAll(::extensionStoreMapper) }

    override fun getAllAsFlow(): Flow<List<ExtensionStore>> =
        handler.subscribeToList { extension_storeQueries.getAll(::extensionStoreMapper) }

    override suspend fun upsertStore(store: ExtensionStore) {
        upsert(store)
    }

    /**
     * The write runs only after `fetch` succeeds. Because `mapCatching` is used, an exception
     * thrown by the database write also comes back as a failed `Result` instead of being thrown.
     */
    override suspend fun insert(indexUrl: String): Result<Unit> =
        service.fetch(indexUrl).mapCatching { store ->
            upsert(store)
        }

    override suspend fun remove(indexUrl: String) {
        handler.await(inTransaction = false) {
            extension_storeQueries.delete(indexUrl)
        }
    }

    /**
     * Works from a snapshot of the current rows, fetching and writing each store in turn. A failed
     * fetch or write for one store is logged by `onFailure`, and the loop carries on with the next
     * store.
     */
    override suspend fun refreshAll() {
        try {
            handler.awaitList { extension_storeQueries.getAll(::extensionStoreMapper) }.forEach { existing ->
                service.fetch(existing.indexUrl)
                    .mapCatching { refreshed ->
                        handler.await(inTransaction = true) {
                            // The write and the optional delete share one transaction. If a
                            // refreshed index reports a new URL, for example `a/index.json`
                            // becoming `b/index.json`, the `b` row is written and the `a` row is
                            // removed together.
                            extension_storeQueries.upsert(
                                index_url = refreshed.indexUrl,
                                name = refreshed.name,
                                raw_label = refreshed.badgeLabel,
                                signing_key = refreshed.signingKey,
                                discord = refreshed.contact.discord,
                                website = refreshed.contact.website,
                                is_legacy = refreshed.isLegacy,
                                extension_list_url = refreshed.extensionListUrl,
                            )
                            // When the URL is unchanged, the upsert has just rewritten that same
                            // row, so deleting it here would drop the store.
                            if (existing.indexUrl != refreshed.indexUrl) {
                                extension_storeQueries.delete(existing.indexUrl)
                            }
                        }
                    }
                    .onFailure { e ->
                        logcat(LogPriority.WARN, e) {
                            "Failed to refresh extension store '${existing.name} (${existing.indexUrl})'"
                        }
                    }
            }
        } catch (e: Exception) {
            // Catches failures outside the per-store handling, such as the initial `getAll` read.
            logcat(LogPriority.WARN, e)
        }
    }

    override fun getCountAsFlow(): Flow<Long> =
        handler.subscribeToOne { extension_storeQueries.getCount() }

    override suspend fun ensureLegacyMigrated() {
        migrateLegacyIfNeeded()
    }

    private suspend fun migrateLegacyIfNeeded() {
        if (legacyMigrationChecked) return
        // A null count is treated as zero, which lets the migration go ahead.
        val existing = handler.awaitOneOrNull { extension_storeQueries.getCount() } ?: 0L
        if (existing > 0L) {
            legacyMigrationChecked = true
            return
        }

        // The sixth `ExtensionRepo` argument is always null for migrated rows.
        val legacyRepos = handler.awaitList {
            extension_reposQueries.findAll { baseUrl, name, shortName, website, signingKeyFingerprint ->
                ExtensionRepo(baseUrl, name, shortName, website, signingKeyFingerprint, null)
            }
        }
        // Each repo is written by its own call, with no transaction around the loop.
        for (repo in legacyRepos) {
            val converted = repo.toLegacyExtensionStore()
            upsert(converted)
        }
        // Set only after every upsert returns. If any upsert throws, the flag stays false.
        legacyMigrationChecked = true
    }

    private suspend fun upsert(store: ExtensionStore) {
        handler.await(inTransaction = false) {
            extension_storeQueries.upsert(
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
    }

    /**
     * Inserts a store directly from a preference entry without a network fetch.
     */
    override suspend fun insertFromPreference(indexUrl: String, name: String) {
        // Builds the row without a fetch. `name` fills both the name and the label, `indexUrl`
        // doubles as the website, and the row is marked legacy with a fixed signing-key string.
        handler.await(inTransaction = false) {
            extension_storeQueries.upsert(
                index_url = indexUrl,
                name = name,
                raw_label = name,
                signing_key = "NO_SIGNING_KEY",
                discord = null,
                website = indexUrl,
                is_legacy = true,
                extension_list_url = null,
            )
        }
    }
}
