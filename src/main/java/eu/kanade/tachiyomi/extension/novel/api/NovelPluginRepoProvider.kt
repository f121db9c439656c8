/*
 * Declares a suspending source that returns every available novel plugin as a list.
 */
package eu.kanade.tachiyomi.extension.novel.api

import tachiyomi.domain.extension.novel.model.NovelPlugin

interface NovelPluginRepoProvider {
    suspend fun getAll(): List<NovelPlugin>
}
