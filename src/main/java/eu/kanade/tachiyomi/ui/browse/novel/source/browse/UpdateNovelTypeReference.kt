/*
 * Declares a type reference that captures UpdateNovel's full generic type for Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import eu.kanade.domain.entries.novel.interactor.UpdateNovel
import uy.kohesive.injekt.api.FullTypeReference

class UpdateNovelTypeReference : FullTypeReference<UpdateNovel>()
