/*
 * Cancels an anime extension's pending or running install through a function reference bound to an
 * AnimeExtensionsScreenModel. It drops the tracked download and resets the install step. It then
 * withdraws the matching entry from each active installer's queue or waiting slot.
 */
package eu.kanade.tachiyomi.ui.browse.anime.extension

import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.anime.installer.InstallerAnime
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import eu.kanade.tachiyomi.extension.anime.toInstalledAnimeExtensionPkgName
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AnimeExtensionsTabKtAnimeExtensionsTab5_1_1(
   arity: Int,
   receiver: Any?,
   owner: Class<*>,
   name: String,
   signature: String,
   flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

   override fun invoke(obj: Any?): Any {
      invoke(obj as AnimeExtension)
      return Unit
   }

   /** Cancel a pending (or in-progress) extension install. */
   public fun invoke(extension: AnimeExtension) {
      val screenModel = this.receiver as AnimeExtensionsScreenModel
      val extensionManager = screenModel.extensionManager
      val installer = extensionManager.installer
      val pkgName = toInstalledAnimeExtensionPkgName(extension.pkgName)

      // The lookup uses the installed-form package name. An extension with no tracked download
      // ends the call here, so the installer loop never runs.
      val downloadId = installer.activeDownloads.remove(pkgName) ?: return

      // Only non-negative ids are handed to the download manager for removal.
      if (downloadId >= 0) {
         installer.downloadManager.remove(downloadId)
      }

      installer.updateInstallStep(downloadId, InstallStep.Idle)

      val installers = InstallerAnime.activeInstallers

      // The loop runs over a copy taken under the list's lock, so installers added or removed
      // meanwhile do not disturb it.
      val installersCopy = synchronized(installers) {
         val toImmutableList = installers.toList()
         toImmutableList
      }
      for (anime in installersCopy) {
         val entry = anime.waitingInstall.get()
         // When no queued entry carries this id, the entry waiting to install is used instead; an
         // installer with neither is skipped.
         val entryToRemove = anime.queue.find { it.downloadId == downloadId }
            ?: entry
            ?: continue
         if (anime.cancelEntry(entryToRemove)) {
            anime.queue.remove(entryToRemove)
            // The waiting slot is cleared only when the cancelled entry was the one waiting, and
            // it is cleared before checkQueue is called.
            if (entry == entryToRemove) {
               anime.waitingInstall.set(null)
               anime.checkQueue()
            }

            anime.extensionManager.installer.updateInstallStep(downloadId, InstallStep.Idle)
         }
      }
   }
}
