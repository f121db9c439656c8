/*
 * Fetches a plugin repository index and updates stored plugin install state from it.
 * runWithRollback fetches the index first, then runs everything else inside transactionRunner.
 * Inside that block it selects the updatable plugins and the removed ids, downloads and validates
 * run code for every selected plugin, and only then writes to storage. Its Boolean result is
 * whatever transactionRunner returns.
 */
package eu.kanade.tachiyomi.extension.novel.repo

class NovelPluginRepoUpdateInteractor(
    private val fetcher: NovelPluginRepoFetcher,
    private val downloader: NovelPluginDownloader,
    private val storage: NovelPluginStorage,
    private val payloadBuilder: NovelRunCodePayloadBuilder,
    private val transactionRunner: (() -> Unit) -> Boolean,
) {

    fun runWithRollback(
        repoBaseUrl: String,
        appVersion: Long,
        installedPluginIds: Set<String>,
        existingPluginIds: Set<String>,
        syncRepo: Boolean = false,
        pruneMissing: Boolean = false,
    ): Boolean {
        // The fetch runs outside transactionRunner, so a fetch exception propagates straight out
        // of runWithRollback.
        val fetchResult = fetcher.fetch(repoBaseUrl, appVersion)
        return transactionRunner {
            // Persist install-state mutations together so a partial failure can roll back as a unit.
            val decision = NovelPluginRepoUpdatePolicy.selectUpdatable(
                indexed = fetchResult.plugins,
                installedPluginIds = installedPluginIds,
            ).plugins
            val removedPluginIds = NovelPluginRepoUpdatePolicy.removedPluginIds(
                existingPluginIds = existingPluginIds,
                indexed = fetchResult.plugins,
            )

            // All downloads and validations finish before any storage write, so a failed check or
            // download stops the block before anything is persisted. Keys are plugin names; a
            // repeated name keeps the last run code.
            val downloadedRunCodes = buildMap {
                decision.forEach { plugin ->
                    check(downloader.hasDownloadableAsset(plugin.download)) {
                        "Plugin '${plugin.name}' does not support the current runtime"
                    }
                    val download = downloader.download(repoBaseUrl, plugin.download)
                    val payload = payloadBuilder.validate(
                        pluginId = plugin.name,
                        rawRunCode = download.rawRunCode,
                    )
                    put(plugin.name, payload.runCode)
                }
            }

            // removedPluginIds is applied only in the else branch; with syncRepo, storage receives
            // the full index and decides pruning through pruneMissing.
            if (syncRepo) {
                storage.upsertAll(
                    indexed = fetchResult.plugins,
                    rawRunCodesByPluginId = downloadedRunCodes,
                    pruneMissing = pruneMissing,
                )
            } else {
                // The map was built from this same list, so the requireNotNull lookup always finds
                // an entry.
                decision.forEach { plugin ->
                    val runCode = requireNotNull(downloadedRunCodes[plugin.name])
                    storage.upsert(plugin = plugin, rawRunCode = runCode)
                }
                storage.deleteAll(removedPluginIds)
            }
        }
    }
}
