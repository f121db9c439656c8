/*
 * Declares storage of installed novel plugins: listing them once or as a stream, inserting or
 * replacing one, and deleting one by plugin id.
 */
package tachiyomi.domain.extension.novel.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.extension.novel.model.NovelPlugin

interface NovelPluginRepository {
    suspend fun getAll(): List<NovelPlugin.Installed>
    fun subscribeAll(): Flow<List<NovelPlugin.Installed>>
    suspend fun upsert(installed: NovelPlugin.Installed)
    suspend fun delete(id: String)
}
