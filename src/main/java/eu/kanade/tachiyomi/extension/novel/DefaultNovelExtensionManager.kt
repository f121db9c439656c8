/*
 * Keeps four state flows of novel plugins in step with a plugin repository, a script store and
 * user preferences. A collector started at construction copies every repository emission into the
 * installed list and rebuilds the source list through a cache keyed by plugin id. Refresh merges
 * the user's and the stores' repo URLs, fetches and parses each one separately, and replaces the
 * available list. Install, trust and uninstall share two maps under one lock, which hold a
 * mismatched download until it is trusted or removed. Trusting saves the hash in a preference, so
 * the same script later installs directly.
 */
package eu.kanade.tachiyomi.extension.novel

import android.content.Context
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.extension.novel.api.NetworkNovelPluginIndexFetcher
import eu.kanade.tachiyomi.extension.novel.repo.NovelPluginRepoEntry
import eu.kanade.tachiyomi.extension.novel.repo.NovelPluginRepoService
import eu.kanade.tachiyomi.extension.novel.runtime.NovelJsRuntimeFactory
import eu.kanade.tachiyomi.extension.novel.runtime.NovelJsSourceFactory
import eu.kanade.tachiyomi.network.GET
import eu.kanade.tachiyomi.network.awaitSuccess
import eu.kanade.tachiyomi.novelsource.NovelSource
import java.security.MessageDigest
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import tachiyomi.core.common.preference.Preference
import tachiyomi.data.extension.novel.NovelPluginStorage
import tachiyomi.domain.extension.novel.model.NovelPlugin
import tachiyomi.domain.extension.novel.repository.NovelPluginRepository
import priverix.domain.extensionstore.novel.repository.NovelExtensionStoreRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Novel plugins from JS plugin repos: the repos' indexes are fetched into [availablePluginsFlow]; an
 * install downloads the script, checks it against the index's SHA-256 and stores it. A script that
 * does not match waits in [untrustedPluginsFlow] until the user trusts it; every installed plugin
 * becomes a [NovelSource] in [installedSourcesFlow].
 */
class DefaultNovelExtensionManager(
    private val context: Context,
    private val repository: NovelPluginRepository,
    private val repoService: NovelPluginRepoService,
    private val storage: NovelPluginStorage,
    runtimeFactory: NovelJsRuntimeFactory,
    private val sourcePreferences: SourcePreferences,
) : NovelExtensionManager {

    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the whole scope, and the work
     * runs on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val sourceFactory = NovelJsSourceFactory(runtimeFactory)
    /**
     * This is a getter, so each download reads repoService.client again, while indexFetcher below
     * captures the client once at construction.
     */
    private val client get() = repoService.client
    private val indexFetcher = NetworkNovelPluginIndexFetcher(repoService.client)

    private val _installed = MutableStateFlow<List<NovelPlugin.Installed>>(emptyList())
    override val installedPluginsFlow: StateFlow<List<NovelPlugin.Installed>> = _installed.asStateFlow()

    private val _sources = MutableStateFlow<List<NovelSource>>(emptyList())
    override val installedSourcesFlow: StateFlow<List<NovelSource>> = _sources.asStateFlow()

    private val _available = MutableStateFlow<List<NovelPlugin.Available>>(emptyList())
    override val availablePluginsFlow: StateFlow<List<NovelPlugin.Available>> = _available.asStateFlow()

    private val _untrusted = MutableStateFlow<List<NovelPlugin.Untrusted>>(emptyList())
    override val untrustedPluginsFlow: StateFlow<List<NovelPlugin.Untrusted>> = _untrusted.asStateFlow()

    // Downloaded scripts waiting for trust, with the entry they came from.
    private val pendingTrust = mutableMapOf<String, NovelPlugin.Available>()
    /**
     * Keyed by plugin id like pendingTrust; entries are written and removed together under the
     * pendingTrust lock.
     */
    private val pendingScripts = mutableMapOf<String, String>()

    // A source is rebuilt only when its plugin's version or script changes.
    private val sourceCache = mutableMapOf<String, Pair<NovelPlugin.Installed, NovelSource>>()

    init {
        scope.launch {
            // Each emission replaces the installed list and then the source list; this collector
            // is the only writer of both flows here.
            repository.subscribeAll().collect { installed ->
                _installed.value = installed
                _sources.value = synchronized(sourceCache) {
                    // Drops cache entries for plugins that are no longer installed, so the cache
                    // never holds more ids than the installed list.
                    sourceCache.keys.retainAll(installed.map { it.id }.toSet())
                    // A cached source is reused only when its stored plugin is == to the new one;
                    // otherwise a new source is built and cached under the id.
                    installed.map { plugin ->
                        sourceCache[plugin.id]?.takeIf { it.first == plugin }?.second
                            ?: sourceFactory.create(plugin).also { sourceCache[plugin.id] = plugin to it }
                    }
                }
            }
        }
    }

    /** The repo index URLs the user added; the stand-in's address when the property names one. */
    fun repoUrls(): Preference<Set<String>> =
        sourcePreferences.preferenceStore.getStringSet(
            "novel_plugin_repos",
            System.getProperty(REPO_PROPERTY)?.let { setOf(it) } ?: emptySet(),
        )

    /**
     * The result replaces availablePluginsFlow wholesale, so entries from a repo that fails this
     * time disappear until a later refresh succeeds for it.
     */
    override suspend fun refreshAvailablePlugins() {
        // The novel extension stores name the repos' lists too.
        val storeUrls = Injekt.get<NovelExtensionStoreRepository>().getAll().map { it.extensionListUrl ?: it.indexUrl }
        // distinct drops a URL that both the user list and a store name, so it is fetched once;
        // the same plugin id from two different repos still appears twice.
        val plugins = (repoUrls().get() + storeUrls).distinct().flatMap { repoUrl ->
            // One repo that fails leaves the others' plugins listed.
            val raw = try {
                indexFetcher.fetch(repoUrl)
            } catch (e: CancellationException) {
                // Cancellation is rethrown so that a cancelled refresh stops instead of being
                // logged as a failed repo.
                throw e
            } catch (e: Exception) {
                logcat(LogPriority.WARN, e) { "Failed to fetch novel plugin repo $repoUrl" }
                return@flatMap emptyList()
            }
            // A parse failure likewise gives no plugins for this repo; each parsed entry is tagged
            // with this repo's URL.
            runCatching { repoService.parser.parse(raw) }
                .onFailure { logcat(LogPriority.WARN, it) { "Failed to parse novel plugin repo $repoUrl" } }
                .getOrDefault(emptyList())
                .map { it.toAvailable(repoUrl) }
        }
        _available.value = plugins
    }

    override suspend fun installPlugin(plugin: NovelPlugin.Available) {
        val script = download(plugin.url)
        val sha256 = sha256(script)
        // A download counts as a mismatch only if the index gives a hash, that hash differs
        // (ignoring case) from the lowercase hex computed here, and the user has not trusted this
        // exact hash. For example, index "AB…" against computed "ab…" installs. A blank index hash
        // installs without a check.
        if (plugin.sha256.isNotBlank() && !plugin.sha256.equals(sha256, ignoreCase = true) && sha256 !in trustedHashes().get()) {
            // Both maps change under one lock, so trustPlugin never finds a plugin without its
            // script.
            synchronized(pendingTrust) {
                pendingTrust[plugin.id] = plugin
                pendingScripts[plugin.id] = script
            }
            // Any earlier untrusted entry for this id is replaced. The new entry carries the
            // downloaded script's hash, which trustPlugin later adds to the trusted set.
            _untrusted.update { list ->
                list.filterNot { it.id == plugin.id } + NovelPlugin.Untrusted(
                    id = plugin.id,
                    name = plugin.name,
                    lang = plugin.lang,
                    versionCode = plugin.versionCode,
                    iconUrl = plugin.iconUrl,
                    sha256 = sha256,
                    repoUrl = plugin.repoUrl,
                )
            }
            return
        }
        // The script is stored before the record is upserted, and the record keeps the hash of the
        // script actually downloaded.
        storage.save(plugin.id, script)
        repository.upsert(plugin.toInstalled(sha256))
    }

    override suspend fun updatePlugin(plugin: NovelPlugin.Installed) {
        // Picks the highest versionCode above the installed one among all available entries with
        // this id, from any repo. For installed 3 with 4 and 5 available, 5 is installed; with
        // none, it returns. The same hash check then applies.
        val newest = _available.value
            .filter { it.id == plugin.id && it.versionCode > plugin.versionCode }
            .maxByOrNull { it.versionCode }
            ?: return
        installPlugin(newest)
    }

    override suspend fun replacePluginFromRepo(installed: NovelPlugin.Installed, replacement: NovelPlugin.Available) {
        // An id that differs throws IllegalArgumentException before anything is downloaded.
        require(installed.id == replacement.id) { "Replacement ${replacement.id} is another plugin than ${installed.id}" }
        installPlugin(replacement)
    }

    /**
     * Accepts any NovelPlugin, so it also discards an untrusted download still waiting in the
     * pending maps.
     */
    override suspend fun uninstallPlugin(plugin: NovelPlugin) {
        repository.delete(plugin.id)
        storage.delete(plugin.id)
        synchronized(pendingTrust) {
            pendingTrust.remove(plugin.id)
            pendingScripts.remove(plugin.id)
        }
        _untrusted.update { list -> list.filterNot { it.id == plugin.id } }
    }

    override suspend fun trustPlugin(plugin: NovelPlugin.Untrusted) {
        // Both entries are removed in one locked step, so a second trust of the same plugin finds
        // nothing and returns at the check below.
        val (source, script) = synchronized(pendingTrust) {
            pendingTrust.remove(plugin.id) to pendingScripts.remove(plugin.id)
        }
        if (source == null || script == null) return
        // Saving the hash lets a later install of the same script skip the untrusted path.
        trustedHashes().set(trustedHashes().get() + plugin.sha256)
        storage.save(plugin.id, script)
        repository.upsert(source.toInstalled(plugin.sha256))
        _untrusted.update { list -> list.filterNot { it.id == plugin.id } }
    }

    private fun trustedHashes(): Preference<Set<String>> =
        sourcePreferences.preferenceStore.getStringSet("novel_plugin_trusted_hashes", emptySet())

    private suspend fun download(url: String): String = withContext(Dispatchers.IO) {
        // use closes the response once the body has been read into a string.
        client.newCall(GET(url)).awaitSuccess().use { it.body.string() }
    }

    /**
     * lang is turned into a code and repoName is derived from the repo URL, so all entries from
     * one repo share a name.
     */
    private fun NovelPluginRepoEntry.toAvailable(repoUrl: String) = NovelPlugin.Available(
        id = id,
        name = name,
        site = site,
        lang = languageCode(lang),
        versionCode = version,
        url = url,
        iconUrl = iconUrl,
        customJs = customJsUrl,
        customCss = customCssUrl,
        hasSettings = hasSettings,
        sha256 = sha256,
        repoUrl = repoUrl,
        repoName = repoName(repoUrl),
        nsfw = nsfw,
    )

    /**
     * versionName is just versionCode as text, so 12 becomes "12"; sha256 is the caller's hash,
     * not the index's.
     */
    private fun NovelPlugin.Available.toInstalled(sha256: String) = NovelPlugin.Installed(
        id = id,
        name = name,
        site = site,
        lang = lang,
        versionCode = versionCode,
        versionName = versionCode.toString(),
        url = url,
        iconUrl = iconUrl,
        customJs = customJs,
        customCss = customCss,
        hasSettings = hasSettings,
        sha256 = sha256,
        repoUrl = repoUrl,
        repoName = repoName,
    )

    companion object {
        /** A system property that names a plugin repo (the stand-in in tests) when the user has added none. */
        const val REPO_PROPERTY = "aurora.novelPluginRepo.url"

        // Built once, on first use. Each locale maps its own-language and English display names,
        // lowercased, to its language code; putIfAbsent keeps the first locale that claims a name.
        private val languageCodes: Map<String, String> by lazy {
            buildMap {
                for (locale in Locale.getAvailableLocales()) {
                    // Locales without a language, such as the root locale, are skipped.
                    val code = locale.language.takeIf { it.isNotBlank() } ?: continue
                    putIfAbsent(locale.getDisplayLanguage(locale).lowercase(), code)
                    putIfAbsent(locale.getDisplayLanguage(Locale.ENGLISH).lowercase(), code)
                }
            }
        }

        /** Repos name a plugin's language ("English", "Русский") where the app filters by code ("en"). */
        internal fun languageCode(lang: String): String {
            // Matching is trimmed and case-insensitive, so " German " becomes "de". An unknown
            // name comes back trimmed with its case kept, such as "Klingon".
            val token = lang.trim().lowercase()
            if (token == "multi" || token == "all") return "all"
            return languageCodes[token] ?: lang.trim()
        }

        internal fun repoName(repoUrl: String): String {
            // A string that does not parse as an http or https URL is returned unchanged as its
            // own name.
            val url = repoUrl.toHttpUrlOrNull() ?: return repoUrl
            // The repo's folder: an index file's folder, or the given folder itself.
            val path = url.encodedPath.let { if (it.endsWith(".json", ignoreCase = true)) it.substringBeforeLast('/') else it }
            // Only host and path are used, so scheme, port and query are dropped. Host h with path
            // /a/b/index.json gives h/a/b, and path /a/b/ also gives h/a/b.
            return url.host + path.trimEnd('/')
        }

        // Produces lowercase hex of the UTF-8 bytes, 64 characters long, which is why
        // installPlugin compares index hashes ignoring case.
        internal fun sha256(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
    }
}
