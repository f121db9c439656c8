/*
 * Injekt type token that keeps the full generic type of AchievementRepository for injection
 * lookups.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.domain.achievement.repository.AchievementRepository
import uy.kohesive.injekt.api.FullTypeReference

class AchievementRepositoryTypeReference : FullTypeReference<AchievementRepository>()
