/*
 * Returns UserProfilePreferences from Injekt each time it is invoked, and backs the lazy
 * userProfilePreferences property, which keeps the result.
 */
package eu.kanade.tachiyomi.ui.home

import eu.kanade.domain.ui.UserProfilePreferences
import uy.kohesive.injekt.Injekt

internal class UserProfilePreferencesProvider : () -> UserProfilePreferences {
    override fun invoke(): UserProfilePreferences =
        Injekt.getInstance<UserProfilePreferences>(UserProfilePreferencesTypeReference().type)
}
