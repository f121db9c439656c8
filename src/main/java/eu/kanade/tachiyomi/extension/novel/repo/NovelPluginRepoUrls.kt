/*
 * Builds repository URLs for plugin setup scripts and overview pages.
 */
package eu.kanade.tachiyomi.extension.novel.repo

object NovelPluginRepoUrls {

    fun repoBaseUrl(repoUrl: String): String {
        // trimEnd drops every trailing slash, so "repo//" becomes "repo" and appended paths get a
        // single separator.
        return repoUrl.trimEnd('/')
    }

    fun setupUrl(repoBaseUrl: String, baseUrl: String): String {
        return "$repoBaseUrl/setup/$baseUrl.js"
    }

    fun overviewUrl(repoBaseUrl: String, baseUrl: String): String {
        return "$repoBaseUrl/plugins/$baseUrl/overview.md"
    }
}
