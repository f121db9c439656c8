/*
 * Serves three callbacks selected by id, each reading three captured values whose types depend on
 * the id. Id 0 acts on a tapped extension by installing it, uninstalling it or storing it in a
 * state holder. Id 1 reinstalls an installed extension from a chosen repository entry and then
 * clears that holder. Any other id turns an extension into a list item, joining it with
 * install-step, download and repository lookups keyed by package name.
 */
package eu.kanade.tachiyomi.ui.browse.anime.extension

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import eu.kanade.tachiyomi.util.system.isPackageInstalled
import android.content.Context

internal class AnimeExtensionsTabKtExternalSyntheticLambda4(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    val id: Int
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        when (id) {
            0 -> {
                val extensionsScreenModel = first as AnimeExtensionsScreenModel
                val mutableState = third as MutableState<AnimeExtension?>
                val extension = obj as AnimeExtension
                // Available extensions are installed. For the rest, the device package check
                // decides between uninstalling through the extension manager and only storing the
                // extension in the state holder.
                if (extension is AnimeExtension.Available) {
                   val availableExtension = extension
                  extensionsScreenModel.installExtension(availableExtension)
                } else {
                  if ((second as Context).isPackageInstalled(extension.pkgName)) {
                      extensionsScreenModel.extensionManager.uninstallExtension(extension)
                  } else {
                     mutableState.value = extension
                  }
               }
               return Unit
            }
            1 -> {
                val extensionsScreenModel2 = first as AnimeExtensionsScreenModel
                val remote = second as AnimeExtension.Installed
                val state = third as MutableState<AnimeExtension?>
                val available = obj as AnimeExtension.Available
                extensionsScreenModel2.reinstallFromRepo(remote, available)
                // The holder is cleared only after reinstallFromRepo returns.
                state.value = null
                return Unit
            }
            else -> {
               val updates = first as Map<String, InstallStep>
               val downloads = second as Map<String, Int>
               val availableExtensionsByPkg = third as Map<String, List<AnimeExtension.Available>>
               val extension2 = obj as AnimeExtension
               val installed = extension2 as? AnimeExtension.Installed
               // Repository label: the installed extension's own repo, else the matching available entry's repo
               var repoName: String? = null
               if (installed != null) {
                  val candidates = availableExtensionsByPkg[installed.pkgName] ?: emptyList()
                  val repoUrl = installed.repoUrl
                  if (repoUrl != null) {
                     val installedRepoName = installed.repoName
                     repoName = if (installedRepoName != null && !installedRepoName.isBlank()) {
                        installedRepoName
                     } else {
                        repoUrl
                     }
                  } else {
                     // With no repository URL, the repository comes from the available entries for
                     // the package. An entry matching both versionCode and libVersion is used when
                     // it is the only match; otherwise the sole candidate is used. For example,
                     // candidates at versions 5 and 6 with an installed 6 yield the version-6
                     // entry. Two entries both at 6 give null from the filter, and with two
                     // candidates there is no repository.
                     val available = candidates
                        .filter {
                           it.versionCode == installed.versionCode && it.libVersion == installed.libVersion
                        }
                        .singleOrNull()
                        ?: candidates.singleOrNull()
                     if (available != null) {
                        val availableRepoName = available.repoName
                        if (availableRepoName != null) {
                           // A null repoName leaves the label null, and a blank one falls back to
                           // the entry's URL.
                           repoName = if (availableRepoName.isBlank()) available.repoUrl else availableRepoName
                        }
                     }
                  }
               }
               // Packages missing from the maps get InstallStep.Idle and a download value of 1,
               // and non-installed extensions always get a null repository label.
               return AnimeExtensionUiModel.Item(
                  extension2,
                  updates[extension2.pkgName] ?: InstallStep.Idle,
                  downloads[extension2.pkgName] ?: 1,
                  repoName
               )
            }
         }
    }
}
