/*
 * Declares read access to stored novel plugin entities.
 */
package eu.kanade.tachiyomi.extension.novel.repo

interface NovelPluginStorage {
    fun getAll(): List<NovelPluginEntity>
}
