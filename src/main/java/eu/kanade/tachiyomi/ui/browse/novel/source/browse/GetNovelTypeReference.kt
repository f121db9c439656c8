/*
 * Declares a type reference that captures GetNovel's full generic type for Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import tachiyomi.domain.entries.novel.interactor.GetNovel
import uy.kohesive.injekt.api.FullTypeReference

class GetNovelTypeReference : FullTypeReference<GetNovel>()
