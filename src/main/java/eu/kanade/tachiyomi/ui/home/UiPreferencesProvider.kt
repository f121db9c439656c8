/*
 * Returns UiPreferences from Injekt using its type reference, and serves as the initializer of the
 * lazy uiPreferences property.
 */
package eu.kanade.tachiyomi.ui.home

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.Injekt

internal class UiPreferencesProvider : () -> UiPreferences {
    override fun invoke(): UiPreferences = Injekt.getInstance<UiPreferences>(UiPreferencesTypeReference().type)
}
