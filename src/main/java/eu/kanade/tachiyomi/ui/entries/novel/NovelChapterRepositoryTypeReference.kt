/*
 * Captures the full NovelChapterRepository type as an Injekt type reference for injection lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.api.FullTypeReference

class NovelChapterRepositoryTypeReference : FullTypeReference<NovelChapterRepository>()
