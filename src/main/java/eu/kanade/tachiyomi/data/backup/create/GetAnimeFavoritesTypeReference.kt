/*
 * Pins GetAnimeFavorites as a full generic type reference for Injekt lookups.
 */
package eu.kanade.tachiyomi.data.backup.create

import tachiyomi.domain.entries.anime.interactor.GetAnimeFavorites
import uy.kohesive.injekt.api.FullTypeReference

class GetAnimeFavoritesTypeReference : FullTypeReference<GetAnimeFavorites>()
