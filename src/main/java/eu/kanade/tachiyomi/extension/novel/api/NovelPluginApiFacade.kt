/*
 * Suspending contract for listing available plugins, returned untyped as Any.
 */
package eu.kanade.tachiyomi.extension.novel.api

interface NovelPluginApiFacade {
    suspend fun fetchAvailablePlugins(): Any
}
