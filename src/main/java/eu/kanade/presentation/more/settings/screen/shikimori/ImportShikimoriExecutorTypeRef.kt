/*
 * Subclassing FullTypeReference gives Injekt a full type token for resolving
 * ImportShikimoriExecutor.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import eu.kanade.tachiyomi.data.shikimori.ImportShikimoriExecutor

import uy.kohesive.injekt.api.FullTypeReference

class ImportShikimoriExecutorTypeRef : FullTypeReference<ImportShikimoriExecutor>()
