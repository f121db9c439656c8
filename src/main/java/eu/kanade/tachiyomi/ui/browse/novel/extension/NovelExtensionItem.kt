package eu.kanade.tachiyomi.ui.browse.novel.extension

import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.novel.runtime.NovelPluginIdentitySource
import eu.kanade.tachiyomi.novelsource.NovelSource
import tachiyomi.domain.extension.novel.model.NovelPlugin

/** One row of the novel extensions list. */
data class NovelExtensionItem(
    val pluginInfo: NovelPlugin,
    val status: Status,
    val installStep: InstallStep,
    val sourceId: Long?,
    val repoVariantCount: Int = 1,
    val hasSameRepoUpdate: Boolean = false,
    val hasOtherRepoUpdate: Boolean = false,
    val fallbackRepoName: String? = null,
) {
    enum class Status { UpdateAvailable, Installed, Untrusted, Available }
}

/** The plugin a source was built from, when it came from one. */
internal val NovelSource.sourceConfig: NovelPluginIdentitySource?
    get() = this as? NovelPluginIdentitySource

/** The installed plugin's repo name: its own, else the name its repo gives in the index. */
internal fun fallbackRepoDisplayName(installed: NovelPlugin.Installed, versions: List<NovelPlugin.Available>): String? =
    installed.repoName?.takeIf { it.isNotBlank() }
        ?: versions.firstOrNull { it.repoUrl == installed.repoUrl }?.repoName

/** Whether the repos offer a newer version of an installed plugin, from its own repo or another. */
internal object NovelPluginUpdateClassifier {
    data class Result(
        val hasSameRepoUpdate: Boolean,
        val hasOtherRepoUpdate: Boolean,
        val otherRepoUpdates: List<NovelPlugin.Available>,
    ) {
        val hasAnyUpdate: Boolean get() = hasSameRepoUpdate || hasOtherRepoUpdate
    }

    fun classify(installed: NovelPlugin.Installed, variants: List<NovelPlugin.Available>): Result {
        val newer = variants.filter { it.id == installed.id && it.versionCode > installed.versionCode }
        val (same, other) = newer.partition { it.repoUrl == installed.repoUrl }
        return Result(
            hasSameRepoUpdate = same.isNotEmpty(),
            hasOtherRepoUpdate = other.isNotEmpty(),
            otherRepoUpdates = other.sortedByDescending { it.versionCode },
        )
    }
}
