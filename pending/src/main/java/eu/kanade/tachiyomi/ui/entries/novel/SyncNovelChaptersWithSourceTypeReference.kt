/*
 * Captures the full SyncNovelChaptersWithSource type as an Injekt type reference for injection
 * lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.domain.items.novelchapter.interactor.SyncNovelChaptersWithSource
import uy.kohesive.injekt.api.FullTypeReference

class SyncNovelChaptersWithSourceTypeReference : FullTypeReference<SyncNovelChaptersWithSource>()
