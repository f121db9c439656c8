/*
 * Subclass whose generic supertype carries GetVisibleNovelCategories as a full type for Injekt
 * type lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.category.novel.interactor.GetVisibleNovelCategories
import uy.kohesive.injekt.api.FullTypeReference

class GetVisibleNovelCategoriesTypeReference : FullTypeReference<GetVisibleNovelCategories>()
