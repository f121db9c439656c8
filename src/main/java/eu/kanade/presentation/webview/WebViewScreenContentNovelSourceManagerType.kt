/*
 * Resolves the NovelSourceManager instance from the Injekt registry on each call.
 */
package eu.kanade.presentation.webview

import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal fun novelSourceManager(): NovelSourceManager = Injekt.get<NovelSourceManager>()
