/*
 * Declares a type reference that captures GetNovelFavorites's full generic type for Injekt
 * lookups.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import tachiyomi.domain.entries.novel.interactor.GetNovelFavorites
import uy.kohesive.injekt.api.FullTypeReference

class GetNovelFavoritesTypeReference : FullTypeReference<GetNovelFavorites>()
