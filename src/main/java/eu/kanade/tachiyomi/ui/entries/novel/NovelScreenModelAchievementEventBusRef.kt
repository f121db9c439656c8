/*
 * Gives a full generic type token for AchievementEventBus, for type-based Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.data.achievement.handler.AchievementEventBus
import uy.kohesive.injekt.api.FullTypeReference

class NovelScreenModelAchievementEventBusRef : FullTypeReference<AchievementEventBus>()
