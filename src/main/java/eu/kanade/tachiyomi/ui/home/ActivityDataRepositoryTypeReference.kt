/*
 * Captures the ActivityDataRepository type at runtime for the provider's Injekt lookup.
 */
package eu.kanade.tachiyomi.ui.home

import tachiyomi.domain.achievement.repository.ActivityDataRepository
import uy.kohesive.injekt.api.FullTypeReference

internal class ActivityDataRepositoryTypeReference : FullTypeReference<ActivityDataRepository>()
