/*
 * Captures the UserProfilePreferences type at runtime for the provider's Injekt lookup.
 */
package eu.kanade.tachiyomi.ui.home

import eu.kanade.domain.ui.UserProfilePreferences
import uy.kohesive.injekt.api.FullTypeReference

internal class UserProfilePreferencesTypeReference : FullTypeReference<UserProfilePreferences>()
