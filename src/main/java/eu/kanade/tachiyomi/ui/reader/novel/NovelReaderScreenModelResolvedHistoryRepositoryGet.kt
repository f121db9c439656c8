/*
 * Type reference that lets Injekt resolve a NovelHistoryRepository by its full type.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import uy.kohesive.injekt.api.FullTypeReference

class NovelReaderScreenModelResolvedHistoryRepositoryGet : FullTypeReference<NovelHistoryRepository>()
