/*
 * Passes an untrusted novel plugin to the extension manager's trustPlugin call.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import tachiyomi.domain.extension.novel.model.NovelPlugin

internal suspend fun NovelExtensionsScreenModel.trust(extension: NovelPlugin.Untrusted) {
  extensionManager.trustPlugin(extension)
}
