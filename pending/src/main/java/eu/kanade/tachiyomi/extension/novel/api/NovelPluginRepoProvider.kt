package eu.kanade.tachiyomi.extension.novel.api

interface NovelPluginRepoProvider {
    suspend fun getAll(): List<NovelPlugin>
}
