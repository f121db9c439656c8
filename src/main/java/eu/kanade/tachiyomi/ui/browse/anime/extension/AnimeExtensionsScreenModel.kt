/*
 * Turns the extension manager's installed and store-listed extensions, plus the steps of running
 * installs, into the sectioned list the extensions tab shows, and passes installs, updates,
 * removals and trust reloads to the manager. The init collector recombines the three flows
 * whenever any of them changes, so state.items and state.updates follow the manager without any
 * explicit refresh. Installs go through runInstall, which records each emitted step under the
 * package name in installSteps and removes it when the flow ends; that map change feeds back into
 * the list. Installing a package whose listings come from several repo URLs first fills
 * repoPickerOptions, and the user's choice comes back through installFromRepo.
 */
package eu.kanade.tachiyomi.ui.browse.anime.extension

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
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
import tachiyomi.i18n.MR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Browse → Anime extensions: the pending updates, the installed extensions and what the stores list
 * (each an [AnimeExtensionUiModel.Item] with its running install step and store), and the repo
 * picker of an extension that several stores offer.
 */
class AnimeExtensionsScreenModel(
    val extensionManager: AnimeExtensionManager = Injekt.get(),
) : ScreenModel {

    /**
     * items holds only non-empty sections, in the order pending updates, installed, available;
     * updates is the number of installed extensions with hasUpdate; repoPickerOptions is non-empty
     * only while the picker should show.
     */
    data class State(
        val searchQuery: String? = null,
        val items: Map<AnimeExtensionUiModel.Header, List<AnimeExtensionUiModel.Item>> = emptyMap(),
        val updates: Int = 0,
        val collapsedSections: Set<AnimeExtensionUiModel.Header> = emptySet(),
        val repoPickerOptions: List<AnimeExtension.Available> = emptyList(),
    )

    private val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()

    /**
     * Maps a package name to the latest step of its install; an entry exists only while runInstall
     * collects that package's flow, unless cancelInstallUpdateExtension removes it first.
     */
    private val installSteps = MutableStateFlow<Map<String, InstallStep>>(emptyMap())

    /** Every store's listing of each package: what the reinstall dialog chooses from. */
    val updateExtensionVariants: StateFlow<Map<String, List<AnimeExtension.Available>>> =
        extensionManager.availableExtensionsFlow
            .map { available -> available.groupBy { it.pkgName } }
            .stateIn(screenModelScope, SharingStarted.Eagerly, emptyMap())

    init {
        // Collected in screenModelScope for the model's life; any emission of the three flows
        // rebuilds every section, so a change in one install step rebuilds all rows too.
        screenModelScope.launch {
            combine(
                extensionManager.installedExtensionsFlow,
                extensionManager.availableExtensionsFlow,
                installSteps,
            ) { installed, available, steps ->
                val variants = available.groupBy { it.pkgName }
                // Each row is built from the current steps, the number of store listings per
                // package (two stores listing one package give 2) and those listings; the result
                // is cast to Item below.
                val toItem = AnimeExtensionsTabKtExternalSyntheticLambda4(steps, variants.mapValues { it.value.size }, variants, 2)
                // A set, so the available filter is a hash lookup; store listings of packages that
                // are already installed stay out of the available section.
                val installedPkgs = installed.map { it.pkgName }.toSet()
                // hasUpdate puts each installed extension in exactly one of the first two
                // sections.
                val sections = listOf(
                    AnimeExtensionUiModel.Header(MR.strings.ext_updates_pending) to installed.filter { it.hasUpdate },
                    AnimeExtensionUiModel.Header(MR.strings.ext_installed) to installed.filterNot { it.hasUpdate },
                    AnimeExtensionUiModel.Header(MR.strings.ext_available) to available.filter { it.pkgName !in installedPkgs },
                )
                // Empty sections are dropped from the map; the pair's second value counts pending
                // updates, so 3 installed with 1 updatable gives updates = 1.
                sections.filter { it.second.isNotEmpty() }
                    .associate { (header, list) -> header to list.map { toItem(it) as AnimeExtensionUiModel.Item } } to
                    installed.count { it.hasUpdate }
            }.collect { (items, updates) ->
                mutableState.update { it.copy(items = items, updates = updates) }
            }
        }
    }

    /**
     * Runs on the IO dispatcher and returns nothing; new listings reach the list through
     * availableExtensionsFlow and the init collector.
     */
    fun findAvailableExtensions() {
        screenModelScope.launchIO { extensionManager.findAvailableExtensions() }
    }

    /** An extension that several stores offer asks which one it comes from first. */
    fun installExtension(extension: AnimeExtension.Available) {
        // Read from the eagerly started flow, so before the first listing arrives this is empty
        // and the install goes straight ahead.
        val variants = updateExtensionVariants.value[extension.pkgName].orEmpty()
        // Counts distinct repo URLs, not listings: two listings with the same URL still install
        // directly.
        if (variants.map { it.repoUrl }.distinct().size > 1) {
            mutableState.update { it.copy(repoPickerOptions = variants) }
        } else {
            installFromRepo(extension)
        }
    }

    fun installFromRepo(extension: AnimeExtension.Available) {
        // Clears the picker first, so the dialog closes whichever path led here.
        dismissRepoPicker()
        runInstall(extension.pkgName, extensionManager.installExtension(extension))
    }

    fun dismissRepoPicker() {
        mutableState.update { it.copy(repoPickerOptions = emptyList()) }
    }

    fun updateExtension(extension: AnimeExtension.Installed) {
        // Plain update from the installed extension's own store; a null flow from the manager
        // leaves installSteps untouched.
        runInstall(extension.pkgName, extensionManager.updateExtension(extension))
    }

    /** Updates [extension] to [option]: a newer version that another store lists. */
    fun updateExtension(extension: AnimeExtension.Installed, option: AnimeExtension.Available) {
        runInstall(extension.pkgName, extensionManager.installExtension(option))
    }

    fun updateAllExtensions() {
        // Works on a snapshot of installedExtensionsFlow.value; each updatable extension gets its
        // own collector coroutine through runInstall.
        extensionManager.installedExtensionsFlow.value.filter { it.hasUpdate }.forEach(::updateExtension)
    }

    /** Installs [available] (a newer version from another store) over [installed]. */
    fun reinstallFromRepo(installed: AnimeExtension.Installed, available: AnimeExtension.Available) {
        updateExtension(installed, available)
    }

    fun cancelInstallUpdateExtension(extension: AnimeExtension) {
        extensionManager.cancelInstallUpdateExtension(extension)
        // The step goes away at once; the collector's finally removes the same key again when its
        // flow stops, which does nothing on an absent key.
        installSteps.update { it - extension.pkgName }
    }

    fun uninstallExtension(extension: AnimeExtension) {
        extensionManager.uninstallExtension(extension)
    }

    /** Drops [extension] and its sources: it is uninstalled. */
    fun dismissSource(extension: AnimeExtension) {
        uninstallExtension(extension)
    }

    /** Trusting an extension loads it again and registers its sources. */
    fun updateSource(extension: AnimeExtension.Untrusted) {
        extensionManager.reloadAndRegisterExtension(extension.pkgName)
    }

    fun toggleSection(header: AnimeExtensionUiModel.Header) {
        mutableState.update {
            val collapsed = it.collapsedSections
            // Removes the header if it is collapsed and adds it if not, so each call toggles that
            // one section.
            it.copy(collapsedSections = if (header in collapsed) collapsed - header else collapsed + header)
        }
    }

    private fun runInstall(pkgName: String, flow: Flow<InstallStep>?) {
        // With a null flow nothing is launched and no step is recorded.
        flow ?: return
        screenModelScope.launch {
            try {
                // Each step replaces the previous one under the same package key, so the map holds
                // only the latest step per package.
                flow.collect { step -> installSteps.update { it + (pkgName to step) } }
            } finally {
                // The finally runs on normal completion, on failure and on cancellation, so a
                // finished or aborted install leaves no step behind.
                installSteps.update { it - pkgName }
            }
        }
    }
}
