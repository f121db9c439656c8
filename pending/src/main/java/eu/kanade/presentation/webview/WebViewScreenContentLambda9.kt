/*
 * Each function captures a map or a header set and returns a lambda to use as a callback. The
 * web-view callback applies the default settings first. It then sets the user agent from the first
 * header whose key matches user-agent in any letter case; a missing or null value keeps the
 * default.
 */
package eu.kanade.presentation.webview

import android.webkit.WebView
import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.ui.browse.anime.source.globalsearch.AnimeSearchItemResult
import eu.kanade.tachiyomi.ui.browse.manga.source.globalsearch.MangaSearchItemResult
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.NovelSearchItemResult
import eu.kanade.tachiyomi.ui.player.layout.PlayerLayoutRegion
import eu.kanade.tachiyomi.ui.player.layout.PlayerLayoutSlot
import eu.kanade.tachiyomi.util.system.setDefaultSettings

/**
 * Applies the default settings to a newly created web view and uses the `user-agent` header,
 * if one is given, as its user agent.
 */
internal fun onWebViewCreated(headers: Map<String, String?>): (WebView) -> Unit = { webView ->
    webView.setDefaultSettings()
    headers.entries
        .find { it.key.equals("user-agent", ignoreCase = true) }
        ?.value
        ?.let { webView.settings.userAgentString = it }
}

/**
 * Gives the mapped label for a slot, or the slot's previewLabel when the map has no entry for it.
 */
internal fun slotLabel(labels: Map<PlayerLayoutSlot, String>): (PlayerLayoutSlot) -> String = { slot ->
    labels[slot] ?: slot.previewLabel
}

/**
 * Same fallback as for slots, keyed by layout region.
 */
internal fun regionLabel(labels: Map<PlayerLayoutRegion, String>): (PlayerLayoutRegion) -> String = { region ->
    labels[region] ?: region.previewLabel
}

/**
 * True unless the source has a successful search result with entries.
 */
internal fun hasNoAnimeResults(
    results: Map<AnimeCatalogueSource, AnimeSearchItemResult>,
): (AnimeCatalogueSource) -> Boolean = { source ->
    (results[source] as? AnimeSearchItemResult.Success)?.result?.isEmpty() ?: true
}

/**
 * True when the source is absent, its result is not a Success, or the Success holds an empty list.
 * For example, an error result fails the safe cast and yields null, and the elvis gives true.
 */
internal fun hasNoMangaResults(
    results: Map<CatalogueSource, MangaSearchItemResult>,
): (CatalogueSource) -> Boolean = { source ->
    (results[source] as? MangaSearchItemResult.Success)?.result?.isEmpty() ?: true
}

/**
 * Novel counterpart with the same three true cases.
 */
internal fun hasNoNovelResults(
    results: Map<NovelCatalogueSource, NovelSearchItemResult>,
): (NovelCatalogueSource) -> Boolean = { source ->
    (results[source] as? NovelSearchItemResult.Success)?.result?.isEmpty() ?: true
}
