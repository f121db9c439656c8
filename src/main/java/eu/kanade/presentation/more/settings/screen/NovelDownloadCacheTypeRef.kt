/*
 * Subclasses Injekt's FullTypeReference so that NovelDownloadCache is kept as a full type for
 * lookups.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.data.download.novel.NovelDownloadCache
import uy.kohesive.injekt.api.FullTypeReference

class NovelDownloadCacheTypeRef : FullTypeReference<NovelDownloadCache>()
