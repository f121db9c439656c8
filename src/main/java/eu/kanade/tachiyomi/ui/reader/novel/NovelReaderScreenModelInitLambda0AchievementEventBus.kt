/*
 * Type token that captures AchievementEventBus for Injekt lookups that resolve by full type.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import tachiyomi.data.achievement.handler.AchievementEventBus
import uy.kohesive.injekt.api.FullTypeReference

private class NovelReaderScreenModelInitLambda0AchievementEventBus : FullTypeReference<AchievementEventBus>()
