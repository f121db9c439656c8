/*
 * Subclass whose generic supertype carries NovelChapterRepository as a full type for Injekt type
 * lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.api.FullTypeReference

class NovelChapterRepositoryTypeReference : FullTypeReference<NovelChapterRepository>()
