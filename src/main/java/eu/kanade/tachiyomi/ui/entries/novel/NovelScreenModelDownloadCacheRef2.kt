/*
 * Gives a full generic type token for NovelDownloadCache, for type-based Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.data.download.novel.NovelDownloadCache
import uy.kohesive.injekt.api.FullTypeReference

class NovelScreenModelDownloadCacheRef2 : FullTypeReference<NovelDownloadCache>()
