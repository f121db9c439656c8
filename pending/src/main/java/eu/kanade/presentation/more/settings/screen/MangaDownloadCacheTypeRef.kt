/*
 * Subclasses Injekt's FullTypeReference so that MangaDownloadCache is kept as a full type for
 * lookups.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.data.download.manga.MangaDownloadCache
import uy.kohesive.injekt.api.FullTypeReference

class MangaDownloadCacheTypeRef : FullTypeReference<MangaDownloadCache>()
