/*
 * Runs when a flow finishes. On a normal end (null throwable), it clears the package's fallback
 * marker and deletes its download on the UI context. On an error, both are left as they are.
 */
package eu.kanade.tachiyomi.extension.manga.util

import kotlinx.coroutines.flow.FlowCollector
import tachiyomi.core.common.util.lang.withUIContext

/**
 * On normal completion, clears the fallback marker and removes the download.
 */
internal class FallbackAttemptCleaner(
    private val installer: MangaExtensionInstaller,
    private val pkgName: String,
) {
    suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable?) {
        if (e == null) {
            installer.okHttpFallbackAttempted.remove(pkgName)
            withUIContext {
                installer.deleteDownload(pkgName)
            }
        }
    }
}
