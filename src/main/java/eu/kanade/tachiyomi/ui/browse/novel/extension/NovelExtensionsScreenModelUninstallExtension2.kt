/*
 * Overload for untrusted plugins, which go to the extension manager's uninstallPlugin just as
 * installed ones do.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import tachiyomi.domain.extension.novel.model.NovelPlugin

internal suspend fun NovelExtensionsScreenModel.uninstallExtension(plugin: NovelPlugin.Untrusted) {
  extensionManager.uninstallPlugin(plugin)
}
