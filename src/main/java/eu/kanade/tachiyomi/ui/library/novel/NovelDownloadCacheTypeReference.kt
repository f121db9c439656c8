/*
 * Subclass whose generic supertype carries NovelDownloadCache as a full type for Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.tachiyomi.data.download.novel.NovelDownloadCache
import uy.kohesive.injekt.api.FullTypeReference

class NovelDownloadCacheTypeReference : FullTypeReference<NovelDownloadCache>()
