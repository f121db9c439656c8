/*
 * Subclass whose generic supertype carries GetLibraryNovel as a full type for Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.entries.novel.interactor.GetLibraryNovel
import uy.kohesive.injekt.api.FullTypeReference

class GetLibraryNovelTypeReference : FullTypeReference<GetLibraryNovel>()
