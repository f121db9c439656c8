/*
 * Pins GetMangaFavorites as a full generic type reference for Injekt lookups.
 */
package eu.kanade.tachiyomi.data.backup.create

import tachiyomi.domain.entries.manga.interactor.GetMangaFavorites
import uy.kohesive.injekt.api.FullTypeReference

class GetMangaFavoritesTypeReference : FullTypeReference<GetMangaFavorites>()
