/*
 * Subclassing FullTypeReference gives Injekt a full type token for MangaSourceManager lookups.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import tachiyomi.domain.source.manga.service.MangaSourceManager

import uy.kohesive.injekt.api.FullTypeReference

class MangaSourceManagerTypeRef : FullTypeReference<MangaSourceManager>()
