/*
 * Type token that lets Injekt resolve a NovelRepository by its full type.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.entries.novel.repository.NovelRepository
import uy.kohesive.injekt.api.FullTypeReference

class NovelLibraryScreenModelImportEpubInlinedGet3 : FullTypeReference<NovelRepository>()
