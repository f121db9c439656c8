/*
 * Captures the full ActivityDataRepository type as an Injekt type reference for injection lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.achievement.repository.ActivityDataRepository
import uy.kohesive.injekt.api.FullTypeReference

class ActivityDataRepositoryTypeReference : FullTypeReference<ActivityDataRepository>()
