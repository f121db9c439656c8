/*
 * Declares the UiPreferences type reference and three package-wide dependencies. Each is fetched
 * from Injekt through its provider on first access and then kept, so Injekt must hold them by
 * then.
 */
package eu.kanade.tachiyomi.ui.home

import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.UserProfilePreferences
import tachiyomi.domain.achievement.repository.ActivityDataRepository
import uy.kohesive.injekt.api.FullTypeReference

internal class UiPreferencesTypeReference : FullTypeReference<UiPreferences>()

internal val uiPreferences: UiPreferences by lazy(UiPreferencesProvider())

internal val activityDataRepository: ActivityDataRepository by lazy(ActivityDataRepositoryProvider())

internal val userProfilePreferences: UserProfilePreferences by lazy(UserProfilePreferencesProvider())
