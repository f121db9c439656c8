/*
 * Resolves the NovelPluginAssetBindings instance from the Injekt registry each time it is called.
 */
package eu.kanade.presentation.webview

import eu.kanade.tachiyomi.extension.novel.runtime.NovelPluginAssetBindings
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal fun pluginAssetBindings(): NovelPluginAssetBindings = Injekt.get<NovelPluginAssetBindings>()
