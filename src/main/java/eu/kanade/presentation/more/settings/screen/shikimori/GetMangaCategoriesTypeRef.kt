/*
 * Subclassing FullTypeReference gives Injekt a full type token for resolving GetMangaCategories.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import tachiyomi.domain.category.manga.interactor.GetMangaCategories

import uy.kohesive.injekt.api.FullTypeReference

class GetMangaCategoriesTypeRef : FullTypeReference<GetMangaCategories>()
