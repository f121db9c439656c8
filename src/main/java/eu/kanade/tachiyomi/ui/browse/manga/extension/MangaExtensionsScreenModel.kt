/*
 * Holds the manga extensions tab's state: installed and listed extensions filtered by the enabled
 * languages, one install step per package, collapsed sections and the repo picker's options.
 * Installs, updates and reinstalls all go through runInstall, which records each step the
 * manager's flow emits and clears the package's entry when that flow stops. A package listed by
 * more than one repo fills the picker first, and choosing from it leads to installFromRepo.
 */
package eu.kanade.tachiyomi.ui.browse.manga.extension

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.manga.MangaExtensionManager
import eu.kanade.tachiyomi.extension.manga.model.MangaExtension
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.core.common.util.lang.launchIO
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Browse → Manga extensions: the installed extensions and what the stores list (of the languages the
 * filter screen enables), each install's running step, and the repo picker of an extension that
 * several stores offer.
 */
class MangaExtensionsScreenModel(
    val extensionManager: MangaExtensionManager = Injekt.get(),
    sourcePreferences: SourcePreferences = Injekt.get(),
) : ScreenModel {

    /**
     * An empty repoPickerOptions means no picker is shown; installSteps holds at most one step per
     * package name.
     */
    data class State(
        val searchQuery: String? = null,
        val installed: List<MangaExtension.Installed> = emptyList(),
        val available: List<MangaExtension.Available> = emptyList(),
        val installSteps: Map<String, InstallStep> = emptyMap(),
        val collapsedSections: Set<String> = emptySet(),
        val repoPickerOptions: List<MangaExtension.Available> = emptyList(),
    )

    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()

    /** Every store's listing of each package: what the reinstall dialog chooses from. */
    val updateExtensionVariants: StateFlow<Map<String, List<MangaExtension.Available>>> =
        extensionManager.availableExtensionsFlow
            .map { available -> available.groupBy { it.pkgName } }
            .stateIn(screenModelScope, SharingStarted.Eagerly, emptyMap())

    init {
        screenModelScope.launch {
            // Re-filters both lists whenever the enabled languages or either extension list
            // changes.
            combine(
                sourcePreferences.enabledLanguages().changes(),
                extensionManager.installedExtensionsFlow,
                extensionManager.availableExtensionsFlow,
            ) { languages, installed, available ->
                installed.filter { it.lang in languages } to available.filter { it.lang in languages }
            }.collect { (installed, available) ->
                mutableState.update { it.copy(installed = installed, available = available) }
            }
        }
    }

    fun findAvailableExtensions() {
        screenModelScope.launchIO { extensionManager.findAvailableExtensions() }
    }

    /** An extension that several stores offer asks which one it comes from first. */
    fun installExtension(extension: MangaExtension.Available) {
        // The variants flow starts eagerly, but before its first emission the map is empty: no
        // variants, zero repos, so the install goes straight through.
        val variants = updateExtensionVariants.value[extension.pkgName].orEmpty()
        // Counts distinct repos, not listings: two listings from the same repo still install
        // directly.
        if (variants.map { it.repoUrl }.distinct().size > 1) {
            mutableState.update { it.copy(repoPickerOptions = variants) }
        } else {
            installFromRepo(extension)
        }
    }

    fun installFromRepo(extension: MangaExtension.Available) {
        // Choosing from the picker closes it before the install starts.
        dismissRepoPicker()
        runInstall(extension.pkgName, extensionManager.installExtension(extension))
    }

    fun dismissRepoPicker() {
        mutableState.update { it.copy(repoPickerOptions = emptyList()) }
    }

    fun updateExtension(extension: MangaExtension.Installed) {
        runInstall(extension.pkgName, extensionManager.updateExtension(extension))
    }

    fun updateAllExtensions() {
        // Each update runs its own install flow, so several steps can show at once, one per
        // package.
        state.value.installed.filter { it.hasUpdate }.forEach(::updateExtension)
    }

    /** Installs [available] (a newer version from another store) over [installed]. */
    fun reinstallFromRepo(installed: MangaExtension.Installed, available: MangaExtension.Available) {
        // The step is recorded under the installed package's name, so it shows on that row.
        runInstall(installed.pkgName, extensionManager.installExtension(available))
    }

    fun cancelInstallUpdateExtension(extension: MangaExtension) {
        extensionManager.cancelInstallUpdateExtension(extension)
        // The entry is removed here at once rather than left for runInstall's finally.
        mutableState.update { it.copy(installSteps = it.installSteps - extension.pkgName) }
    }

    /** Trusting an extension loads it again with its sources. */
    fun trustExtension(extension: MangaExtension.Untrusted) {
        extensionManager.reloadAndRegisterExtension(extension.pkgName)
    }

    fun toggleSection(section: String) {
        mutableState.update {
            val collapsed = it.collapsedSections
            // A section name absent from the set counts as expanded; toggling adds or removes it.
            it.copy(collapsedSections = if (section in collapsed) collapsed - section else collapsed + section)
        }
    }

    private fun runInstall(pkgName: String, flow: Flow<InstallStep>?) {
        // A null flow from the manager starts nothing and leaves installSteps untouched.
        flow ?: return
        screenModelScope.launch {
            try {
                // Each emitted step replaces the package's previous one.
                flow.collect { step -> mutableState.update { it.copy(installSteps = it.installSteps + (pkgName to step)) } }
            } finally {
                // finally runs on completion, failure or cancellation, so no step lingers once the
                // flow ends.
                mutableState.update { it.copy(installSteps = it.installSteps - pkgName) }
            }
        }
    }
}
