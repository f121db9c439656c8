/*
 * Subclassing FullTypeReference gives Injekt a full type token for resolving GetAnimeCategories.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import tachiyomi.domain.category.anime.interactor.GetAnimeCategories

import uy.kohesive.injekt.api.FullTypeReference

class GetAnimeCategoriesTypeRef : FullTypeReference<GetAnimeCategories>()
