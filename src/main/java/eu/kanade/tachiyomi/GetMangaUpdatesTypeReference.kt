/*
 * Gives Injekt a full generic type key for GetMangaUpdates.
 */
package eu.kanade.tachiyomi

import tachiyomi.domain.updates.manga.interactor.GetMangaUpdates
import uy.kohesive.injekt.api.FullTypeReference

public class GetMangaUpdatesTypeReference : FullTypeReference<GetMangaUpdates>()
