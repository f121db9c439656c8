/*
 * Single-method suspending contract returning a repo's plugin index as raw text, implementable as
 * a lambda.
 */
package eu.kanade.tachiyomi.extension.novel.api

fun interface NovelPluginIndexFetcher {
    suspend fun fetch(repoUrl: String): String
}
