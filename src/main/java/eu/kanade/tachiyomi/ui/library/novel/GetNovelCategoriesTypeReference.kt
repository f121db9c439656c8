/*
 * Subclass whose generic supertype carries GetNovelCategories as a full type for Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.category.novel.interactor.GetNovelCategories
import uy.kohesive.injekt.api.FullTypeReference

class GetNovelCategoriesTypeReference : FullTypeReference<GetNovelCategories>()
