/*
 * Injekt type reference carrying GetNovelCategories as its full type, for lookups keyed by that
 * type.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import tachiyomi.domain.category.novel.interactor.GetNovelCategories
import uy.kohesive.injekt.api.FullTypeReference

class GetNovelCategoriesType : FullTypeReference<GetNovelCategories>()
