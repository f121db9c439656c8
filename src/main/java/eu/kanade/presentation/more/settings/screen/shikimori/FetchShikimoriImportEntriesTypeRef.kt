/*
 * Subclassing FullTypeReference gives Injekt a full type token for resolving
 * FetchShikimoriImportEntries.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import eu.kanade.tachiyomi.data.shikimori.FetchShikimoriImportEntries

import uy.kohesive.injekt.api.FullTypeReference

class FetchShikimoriImportEntriesTypeRef : FullTypeReference<FetchShikimoriImportEntries>()
