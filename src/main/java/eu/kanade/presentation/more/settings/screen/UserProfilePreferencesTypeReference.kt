/*
 * Injekt type token that keeps the full generic type of UserProfilePreferences for lookups.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.domain.ui.UserProfilePreferences
import uy.kohesive.injekt.api.FullTypeReference

class UserProfilePreferencesTypeReference : FullTypeReference<UserProfilePreferences>()
