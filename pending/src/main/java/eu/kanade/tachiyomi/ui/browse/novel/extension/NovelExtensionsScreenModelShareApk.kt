/*
 * Shares through the APK file store, keyed by the plugin's diagnostic package name.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import tachiyomi.domain.extension.novel.model.NovelPlugin

internal suspend fun NovelExtensionsScreenModel.shareApk(plugin: NovelPlugin) {
  apkFileStore.share(context, NovelExtensionsScreenModel.packageNameForDiagnostic(plugin))
}
