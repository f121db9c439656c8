/*
 * Holds the novel plugins screen's state and its actions. Three shared flows sit beside the UI
 * state, each keyed by plugin id: installs in progress, the versions offered by every repo, and
 * the last failure report. Helper objects given this model build the listing and push it into
 * state. Each user action is launched in screenModelScope on the IO dispatcher and goes through
 * NovelExtensionManager or the imported trust and uninstall helpers.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import android.app.Application
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import logcat.LogPriority
import logcat.asLog
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.core.common.util.system.logcat
import tachiyomi.domain.extension.novel.model.NovelPlugin
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import eu.kanade.tachiyomi.ui.browse.novel.extension.trust as trustPlugin
import eu.kanade.tachiyomi.ui.browse.novel.extension.uninstallExtension as uninstallPlugin

/**
 * The novel plugins screen: installed, with updates, untrusted and available plugins, and the
 * install, update, uninstall and trust actions on them.
 */
class NovelExtensionsScreenModel(
    internal val context: Application = Injekt.get(),
    internal val extensionManager: NovelExtensionManager = Injekt.get(),
    internal val sourcePreferences: SourcePreferences = Injekt.get(),
) : ScreenModel {

    /**
     * Internal so the helper objects in this package can write it; the screen reads only the
     * read-only state view.
     */
    internal val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()

    /**
     * The install step of each plugin id being installed or that failed; removing an id clears its
     * row's progress.
     */
    internal val currentDownloads = MutableStateFlow<Map<String, InstallStep>>(emptyMap())
    /**
     * Every repo's offered versions, keyed by plugin id; updateExtension picks from these.
     */
    internal val allPluginVariants = MutableStateFlow<Map<String, List<NovelPlugin.Available>>>(emptyMap())
    /**
     * Only the most recent failure per plugin id is kept, and a later successful install clears
     * it.
     */
    internal val lastDiagnostics = MutableStateFlow<Map<String, InstallDiagnostic>>(emptyMap())

    /**
     * Declared above the init block, so both helpers exist before startObserving runs.
     */
    private val listing = NovelExtensionsScreenModelListing(this)
    private val stateUpdater = NovelExtensionsScreenModelStateUpdater(this)

    init {
        startObserving()
    }

    /**
     * The listing result is a pair whose first value is the items; the state updater gets the
     * whole pair before the items are returned.
     */
    internal suspend fun buildListing(input: ListingInput, enabledLanguages: Set<String>): List<NovelExtensionItem> {
        val result = listing(enabledLanguages, input)
        stateUpdater(result)
        return result.first
    }

    fun search(query: String?) {
        mutableState.update { it.copy(searchQuery = query) }
    }

    fun refresh() {
        screenModelScope.launchIO { refreshPlugins(this) }
    }

    /**
     * The plugin shows Installing for the whole manager call; on success its diagnostic and
     * download entry are removed.
     */
    internal suspend fun installExtensionNow(plugin: NovelPlugin.Available) {
        addDownloadState(plugin, InstallStep.Installing)
        try {
            extensionManager.installPlugin(plugin)
            lastDiagnostics.update { it - plugin.id }
            removeDownloadState(plugin)
        } catch (error: CancellationException) {
            removeDownloadState(plugin)
            throw error
        } catch (error: Throwable) {
            val diagnostic = buildDiagnostic(plugin, error)
            lastDiagnostics.update { it + (plugin.id to diagnostic) }
            logcat(LogPriority.INFO) { "Failed to install novel plugin ${plugin.id}\n" + diagnostic.format() + "\n" + error.asLog() }
            addDownloadState(plugin, InstallStep.Error)
        }
    }

    fun updateExtension(item: NovelExtensionItem) {
        // Only installed plugins can be updated; other kinds return without doing anything.
        val installed = item.pluginInfo as? NovelPlugin.Installed ?: return
        // Picks the best version from the installed plugin's own repo. For example, versions 3 and
        // 5 there give 5. When that repo offers nothing, nothing happens.
        val newest = allPluginVariants.value[installed.id].orEmpty()
            .filter { it.repoUrl == installed.repoUrl }
            .maxWithOrNull(NOVEL_AVAILABLE_COMPARATOR)
            ?: return
        screenModelScope.launchIO { installExtensionNow(newest) }
    }

    fun updateAllExtensions() {
        // Only same-repo updates are applied here; updates offered by other repos are left for the
        // user to choose.
        state.value.items.filter { it.status == NovelExtensionItem.Status.UpdateAvailable && it.hasSameRepoUpdate }
            .forEach(::updateExtension)
    }

    fun uninstallExtension(plugin: NovelPlugin) {
        screenModelScope.launchIO {
            // Installed and untrusted plugins go through the imported uninstall helper; any other
            // kind goes straight to the manager.
            when (plugin) {
                is NovelPlugin.Installed -> uninstallPlugin(plugin)
                is NovelPlugin.Untrusted -> uninstallPlugin(plugin)
                else -> extensionManager.uninstallPlugin(plugin)
            }
        }
    }

    fun reinstallFromRepo(installed: NovelPlugin.Installed, replacement: NovelPlugin.Available) {
        // Hands this coroutine's scope to the suspending reinstall helper.
        screenModelScope.launchIO { reinstallFromRepo(this, installed, replacement) }
    }

    fun trust(plugin: NovelPlugin.Untrusted) {
        screenModelScope.launchIO { trustPlugin(plugin) }
    }

    fun toggleSection(lang: String) {
        mutableState.update {
            // Adds the language when it is absent and removes it when present, so each call flips
            // the section.
            it.copy(collapsedLanguages = if (lang in it.collapsedLanguages) it.collapsedLanguages - lang else it.collapsedLanguages + lang)
        }
    }

    fun dismissRepoPicker() {
        // Clears the repo picker and the install dialog together, so neither stays open without
        // the other.
        mutableState.update { it.copy(repoPickerOptions = emptyList(), installDialog = null, installDialogVariants = emptyList()) }
    }

    internal fun addDownloadState(plugin: NovelPlugin, step: InstallStep) {
        currentDownloads.update { it + (plugin.id to step) }
    }

    internal fun removeDownloadState(plugin: NovelPlugin) {
        currentDownloads.update { it - plugin.id }
    }

    /**
     * Falls back to the exception's class name when it has no message.
     */
    internal fun buildDiagnostic(plugin: NovelPlugin.Available, error: Throwable) =
        InstallDiagnostic(plugin.id, plugin.repoUrl, plugin.url, error.message ?: error.javaClass.simpleName)

    /** What a failed install leaves for the user to copy. */
    data class InstallDiagnostic(val pluginId: String, val repoUrl: String, val url: String, val error: String) {
        // One field per line, ready to copy or log.
        fun format(): String = "plugin=$pluginId\nrepo=$repoUrl\nurl=$url\nerror=$error"
    }

    data class ListingSourceState(
        val downloads: Map<String, InstallStep>,
        val installed: List<NovelPlugin.Installed>,
        val installedSources: List<NovelSource>,
        val available: List<NovelPlugin.Available>,
        val untrusted: List<NovelPlugin.Untrusted>,
    )

    /**
     * The same inputs as ListingSourceState, plus the search query the listing filters by.
     */
    data class ListingInput(
        val query: String,
        val downloads: Map<String, InstallStep>,
        val installed: List<NovelPlugin.Installed>,
        val installedSources: List<NovelSource>,
        val available: List<NovelPlugin.Available>,
        val untrusted: List<NovelPlugin.Untrusted>,
    )

    /**
     * The defaults describe the screen before any listing: loading, no items, nothing collapsed
     * and no dialog or picker open.
     */
    data class State(
        val isLoading: Boolean = true,
        val isRefreshing: Boolean = false,
        val searchQuery: String? = null,
        val items: List<NovelExtensionItem> = emptyList(),
        val updates: Int = 0,
        val languages: List<String> = emptyList(),
        val collapsedLanguages: Set<String> = emptySet(),
        val installDialog: String? = null,
        val installDialogVariants: List<NovelPlugin.Available> = emptyList(),
        val repoPickerOptions: List<NovelPlugin.Available> = emptyList(),
    )

    /**
     * Example: version 5 beats version 4 from any repo. At equal versions, repo names compare in
     * descending order, so between repos "A" and "B" the max is "A".
     */
    companion object {
        /** The best of one plugin's versions: the highest version, then the repo name for a stable pick. */
        val NOVEL_AVAILABLE_COMPARATOR: Comparator<NovelPlugin.Available> =
            compareBy<NovelPlugin.Available> { it.versionCode }.thenByDescending { it.repoName }
    }
}
