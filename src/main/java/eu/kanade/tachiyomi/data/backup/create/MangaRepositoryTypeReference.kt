/*
 * Pins MangaRepository as a full generic type reference for Injekt lookups.
 */
package eu.kanade.tachiyomi.data.backup.create

import tachiyomi.domain.entries.manga.repository.MangaRepository
import uy.kohesive.injekt.api.FullTypeReference

class MangaRepositoryTypeReference : FullTypeReference<MangaRepository>()
