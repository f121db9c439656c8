package priverix.domain.extensionstore.repository

import kotlinx.coroutines.flow.Flow
import priverix.domain.extensionstore.model.ExtensionStore

/** The extension stores of one media type. */
interface ExtensionStoreRepository {
    suspend fun getAll(): List<ExtensionStore>

    fun getAllAsFlow(): Flow<List<ExtensionStore>>

    fun subscribeAll(): Flow<List<ExtensionStore>> = getAllAsFlow()

    suspend fun upsertStore(store: ExtensionStore)

    /** Fetches the store at [indexUrl] and keeps it; a failed fetch or write is a failed result. */
    suspend fun insert(indexUrl: String): Result<Unit>

    suspend fun remove(indexUrl: String)

    /** Fetches every store again; one that fails keeps its old row. */
    suspend fun refreshAll()

    fun getCountAsFlow(): Flow<Long>

    fun subscribeCount(): Flow<Long> = getCountAsFlow()

    /** Copies the legacy `extension_repos` rows into the stores while there are none. */
    suspend fun ensureLegacyMigrated()

    suspend fun insertFromPreference(indexUrl: String, name: String)
}
