/*
 * Subclass whose generic supertype carries SetNovelCategories as a full type for Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.category.novel.interactor.SetNovelCategories
import uy.kohesive.injekt.api.FullTypeReference

class SetNovelCategoriesTypeReference : FullTypeReference<SetNovelCategories>()
