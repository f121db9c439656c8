/*
 * Pins AnimeRepository as a full generic type reference for Injekt lookups.
 */
package eu.kanade.tachiyomi.data.backup.create

import tachiyomi.domain.entries.anime.repository.AnimeRepository
import uy.kohesive.injekt.api.FullTypeReference

class AnimeRepositoryTypeReference : FullTypeReference<AnimeRepository>()
