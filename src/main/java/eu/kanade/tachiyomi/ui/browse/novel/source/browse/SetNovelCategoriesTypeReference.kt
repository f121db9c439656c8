/*
 * Declares a type reference that captures SetNovelCategories's full generic type for Injekt
 * lookups.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import tachiyomi.domain.category.novel.interactor.SetNovelCategories
import uy.kohesive.injekt.api.FullTypeReference

class SetNovelCategoriesTypeReference : FullTypeReference<SetNovelCategories>()
