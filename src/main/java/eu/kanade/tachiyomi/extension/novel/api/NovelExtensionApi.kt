/*
 * Turns each repo's base URL into candidate index URLs and returns them flattened, with duplicates
 * removed in first-seen order. No request is made here. The injected fields are resolved from
 * Injekt when the class is constructed, but the shown method does not use them.
 */
package eu.kanade.tachiyomi.extension.novel.api

import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.extension.novel.repo.NovelPluginRepoUpdateInteractor
import priverix.domain.extensionrepo.model.ExtensionRepo
import priverix.domain.extensionrepo.novel.interactor.GetNovelExtensionRepo
import priverix.domain.extensionrepo.novel.interactor.UpdateNovelExtensionRepo
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class NovelExtensionApi {

    private val getExtensionRepo: GetNovelExtensionRepo = Injekt.get()
    private val updateExtensionRepo: UpdateNovelExtensionRepo = Injekt.get()
    private val repoUpdateInteractor: NovelPluginRepoUpdateInteractor = Injekt.get()
    private val sourcePreferences: SourcePreferences = Injekt.get()
    private val preferenceStore: PreferenceStore = Injekt.get()

    suspend fun checkForUpdates(repos: List<ExtensionRepo>): List<String> {
        // Because of distinct, two repos with the same base contribute their URLs only once.
        return repos.flatMap { repo ->
            // Derive extension endpoints
            val base = repo.baseUrl.trimEnd('/')
            when {
                // A base ending in ".json" is used directly, so "r/index.json/" trims to
                // "r/index.json".
                base.endsWith(".json") -> listOf(base)
                // An empty or slash-only base contributes nothing, rather than paths like
                // "/index.min.json".
                base.isEmpty() -> emptyList()
                else -> listOf("$base/index.min.json", "$base/plugins.min.json", "$base/plugins.json")
            }
        }.distinct()
    }
}
