package eu.kanade.tachiyomi.extension.novel.repo

import eu.kanade.tachiyomi.extension.novel.NovelExtensionUpdateChecker
import tachiyomi.domain.extension.novel.repository.NovelPluginRepository

/**
 * Update interactor for novel plugin repositories.
 */
class NovelPluginRepoUpdateInteractor(
    val repoService: NovelPluginRepoServiceContract,
    val repository: NovelPluginRepository,
    updateChecker: NovelExtensionUpdateChecker,
)
