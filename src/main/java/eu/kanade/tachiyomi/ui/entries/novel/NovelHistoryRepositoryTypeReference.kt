/*
 * Captures the full NovelHistoryRepository type as an Injekt type reference for injection lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import uy.kohesive.injekt.api.FullTypeReference

class NovelHistoryRepositoryTypeReference : FullTypeReference<NovelHistoryRepository>()
