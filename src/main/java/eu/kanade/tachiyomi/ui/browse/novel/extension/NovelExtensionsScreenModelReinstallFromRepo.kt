/*
 * Replaces an installed novel plugin with a repository version and records the install step as it
 * goes. The installed plugin's id keys both the download state and the lastDiagnostics map.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import eu.kanade.tachiyomi.extension.InstallStep
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import logcat.LogPriority
import logcat.asLog
import logcat.logcat
import tachiyomi.domain.extension.novel.model.NovelPlugin

// The log tag is taken from the coroutine scope the reinstall runs in.
internal suspend fun NovelExtensionsScreenModel.reinstallFromRepo(
  scope: CoroutineScope,
  installed: NovelPlugin.Installed,
  replacement: NovelPlugin.Available,
) {
  addDownloadState(installed, InstallStep.Installing)
  try {
    extensionManager.replacePluginFromRepo(installed, replacement)
    // A successful replacement clears any earlier diagnostic stored for this id.
    lastDiagnostics.update { it - installed.id }
    addDownloadState(installed, InstallStep.Installed)
    removeDownloadState(installed)
  } catch (error: CancellationException) {
    // On cancellation the progress entry is dropped, and no Error step or diagnostic is recorded.
    removeDownloadState(installed)
    throw error
  } catch (error: Throwable) {
    val diagnostic = buildDiagnostic(replacement, error)
    // The diagnostic is built from the replacement. Adding the pair overwrites any older entry
    // under the same id.
    lastDiagnostics.update { it + (installed.id to diagnostic) }
    scope.logcat(LogPriority.INFO) {
      "Failed to reinstall novel plugin ${installed.id} from ${replacement.repoUrl}\n" +
        diagnostic.format() + "\n" + error.asLog()
    }
    // Error stays in the download state, since nothing here removes it.
    addDownloadState(installed, InstallStep.Error)
  }
}
