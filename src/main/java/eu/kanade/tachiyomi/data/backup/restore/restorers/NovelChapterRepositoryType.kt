/*
 * Injekt type reference that carries NovelChapterRepository as its full type, for lookups by that
 * type.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.api.FullTypeReference

class NovelChapterRepositoryType : FullTypeReference<NovelChapterRepository>()
