/*
 * Decides whether incognito applies to a novel source, either once or as a live stream. Both paths
 * let global incognito win outright. Otherwise they pass the shared incognito policy, the source's
 * NSFW flag and whether its plugin id is in the stored incognito extension set to
 * IncognitoStateLogic.resolve.
 */
package eu.kanade.domain.source.novel.interactor

import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.source.interactor.IncognitoStateLogic
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class GetNovelIncognitoState(
    private val basePreferences: BasePreferences,
    private val sourcePreferences: SourcePreferences,
    private val extensionManager: NovelExtensionManager,
) {
    fun await(sourceId: Long?): Boolean {
        // Global incognito returns early, so resolve below is always called with
        // globalIncognitoMode false.
        if (basePreferences.incognitoMode().get()) return true

        // A null source id, or a source with no plugin id, is never incognito here.
        val pluginId = sourceId?.let { extensionManager.getPluginId(it) } ?: return false
        return IncognitoStateLogic.resolve(
            globalIncognitoMode = false,
            policy = sourcePreferences.incognitoPolicy().get(),
            isNsfwSource = extensionManager.isNsfwForSource(sourceId),
            isIncognitoExtension = pluginId in sourcePreferences.preferenceStore
                .getStringSet("incognito_novel_extensions", emptySet())
                .get(),
        )
    }

    fun subscribe(sourceId: Long?): Flow<Boolean> {
        val incognitoFlow = basePreferences.incognitoMode()
            .changes()
        val policyFlow = sourcePreferences.incognitoPolicy()
            .changes()
        val extensionFlow = sourcePreferences.preferenceStore
            .getStringSet("incognito_novel_extensions", emptySet())
            .changes()
        // With no source id only the global flag matters, so policy and extension changes are
        // ignored.
        if (sourceId == null) return incognitoFlow.distinctUntilChanged()

        // combine emits nothing until all five flows have emitted once, then recomputes on any
        // change. distinctUntilChanged drops repeats of the same result.
        return combine(
            incognitoFlow,
            policyFlow,
            extensionFlow,
            extensionManager.getPluginIdAsFlow(sourceId),
            extensionManager.isNsfwForSourceAsFlow(sourceId),
        ) { incognito, policy, incognitoExtensions, pluginId, isNsfwSource ->
            IncognitoStateLogic.resolve(
                globalIncognitoMode = incognito,
                policy = policy,
                isNsfwSource = isNsfwSource,
                isIncognitoExtension = pluginId != null && pluginId in incognitoExtensions,
            )
        }.distinctUntilChanged()
    }
}
