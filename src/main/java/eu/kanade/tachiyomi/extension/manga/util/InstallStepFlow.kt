/*
 * Collection is lazy. Each collect call wraps the given collector in a new InstallStepCollector
 * and collects source through it. Statuses are mapped as they arrive, and terminal statuses call
 * into the installer during every collection.
 */
package eu.kanade.tachiyomi.extension.manga.util

import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.manga.model.MangaExtension
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps DownloadManager status codes from [source] to install steps, dropping statuses without a step.
 */
internal class InstallStepFlow(
    private val source: Flow<Any>,
    private val installer: MangaExtensionInstaller,
    private val id: Long,
    private val url: String,
    private val extension: MangaExtension.Available,
    private val pkgName: String,
) : Flow<InstallStep> {
    override suspend fun collect(collector: FlowCollector<InstallStep>) {
        source.collect(InstallStepCollector(collector, installer, id, url, extension, pkgName))
    }
}
