/*
 * Pins NovelRepository as a full generic type reference for Injekt lookups.
 */
package eu.kanade.tachiyomi.data.backup.create

import tachiyomi.domain.entries.novel.repository.NovelRepository
import uy.kohesive.injekt.api.FullTypeReference

class NovelRepositoryTypeReference : FullTypeReference<NovelRepository>()
