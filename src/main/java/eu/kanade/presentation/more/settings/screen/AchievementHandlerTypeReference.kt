/*
 * Wraps AchievementHandler in an Injekt FullTypeReference so injection lookups can name its full
 * type.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.data.achievement.handler.AchievementHandler
import uy.kohesive.injekt.api.FullTypeReference

internal class AchievementHandlerTypeReference : FullTypeReference<AchievementHandler>()
