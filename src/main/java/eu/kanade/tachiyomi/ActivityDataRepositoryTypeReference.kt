/*
 * Gives Injekt a full generic type key for ActivityDataRepository lookups.
 */
package eu.kanade.tachiyomi

import tachiyomi.domain.achievement.repository.ActivityDataRepository
import uy.kohesive.injekt.api.FullTypeReference

public class ActivityDataRepositoryTypeReference : FullTypeReference<ActivityDataRepository>()
