/*
 * Pins AchievementHandler as a full generic type reference for Injekt lookups.
 */
package eu.kanade.tachiyomi.data.backup.create

import tachiyomi.data.achievement.handler.AchievementHandler
import uy.kohesive.injekt.api.FullTypeReference

class AchievementHandlerTypeReference : FullTypeReference<AchievementHandler>()
