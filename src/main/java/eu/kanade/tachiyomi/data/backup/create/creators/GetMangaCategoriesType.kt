/*
 * Captures GetMangaCategories' full generic type so Injekt can resolve it by that type.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import tachiyomi.domain.category.manga.interactor.GetMangaCategories
import uy.kohesive.injekt.api.FullTypeReference

class GetMangaCategoriesType : FullTypeReference<GetMangaCategories>()
