/*
 * Subclasses Injekt's FullTypeReference so that AnimeDownloadCache is kept as a full type for
 * lookups.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.data.download.anime.AnimeDownloadCache
import uy.kohesive.injekt.api.FullTypeReference

class AnimeDownloadCacheTypeRef : FullTypeReference<AnimeDownloadCache>()
