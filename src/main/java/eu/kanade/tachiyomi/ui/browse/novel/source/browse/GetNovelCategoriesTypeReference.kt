/*
 * Declares a type reference that captures GetNovelCategories's full generic type for Injekt
 * lookups.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import tachiyomi.domain.category.novel.interactor.GetNovelCategories
import uy.kohesive.injekt.api.FullTypeReference

class GetNovelCategoriesTypeReference : FullTypeReference<GetNovelCategories>()
