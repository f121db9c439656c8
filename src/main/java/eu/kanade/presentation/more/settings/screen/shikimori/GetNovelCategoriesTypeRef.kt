/*
 * Subclassing FullTypeReference gives Injekt a full type token for resolving GetNovelCategories.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import tachiyomi.domain.category.novel.interactor.GetNovelCategories

import uy.kohesive.injekt.api.FullTypeReference

class GetNovelCategoriesTypeRef : FullTypeReference<GetNovelCategories>()
