/*
 * Injekt FullTypeReference subclass that carries the NovelDownloadCache type for injection
 * lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.tachiyomi.data.download.novel.NovelDownloadCache

import uy.kohesive.injekt.api.FullTypeReference

class NovelDownloadCacheTypeRef : FullTypeReference<NovelDownloadCache>()
