/*
 * Holds UiPreferences as an Injekt full type reference for dependency lookups.
 */
package eu.kanade.presentation.entries.anime

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.api.FullTypeReference

class UiPreferencesTypeRef59 : FullTypeReference<UiPreferences>()
