/*
 * Subclassing FullTypeReference gives Injekt a full type token for NovelSourceManager lookups.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import tachiyomi.domain.source.novel.service.NovelSourceManager

import uy.kohesive.injekt.api.FullTypeReference

class NovelSourceManagerTypeRef : FullTypeReference<NovelSourceManager>()
