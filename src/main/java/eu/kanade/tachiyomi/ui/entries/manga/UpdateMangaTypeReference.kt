/*
 * Gives Injekt the full generic type of UpdateManga for lookups.
 */
package eu.kanade.tachiyomi.ui.entries.manga

import eu.kanade.domain.entries.manga.interactor.UpdateManga
import uy.kohesive.injekt.api.FullTypeReference

internal class UpdateMangaTypeReference : FullTypeReference<UpdateManga>()
