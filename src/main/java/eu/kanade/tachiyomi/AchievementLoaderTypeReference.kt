/*
 * Gives Injekt a full generic type key for AchievementLoader.
 */
package eu.kanade.tachiyomi

import tachiyomi.data.achievement.loader.AchievementLoader
import uy.kohesive.injekt.api.FullTypeReference

public class AchievementLoaderTypeReference : FullTypeReference<AchievementLoader>()
