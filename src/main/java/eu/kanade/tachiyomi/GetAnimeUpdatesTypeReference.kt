/*
 * Gives Injekt a full generic type key for GetAnimeUpdates.
 */
package eu.kanade.tachiyomi

import tachiyomi.domain.updates.anime.interactor.GetAnimeUpdates
import uy.kohesive.injekt.api.FullTypeReference

public class GetAnimeUpdatesTypeReference : FullTypeReference<GetAnimeUpdates>()
