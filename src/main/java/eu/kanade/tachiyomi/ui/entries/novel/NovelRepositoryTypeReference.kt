/*
 * Captures the full NovelRepository type as an Injekt type reference for injection lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.entries.novel.repository.NovelRepository
import uy.kohesive.injekt.api.FullTypeReference

class NovelRepositoryTypeReference : FullTypeReference<NovelRepository>()
