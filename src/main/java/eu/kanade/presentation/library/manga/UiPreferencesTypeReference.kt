/*
 * Provides Injekt with a full type reference for UiPreferences.
 */
package eu.kanade.presentation.library.manga

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.api.FullTypeReference

internal class UiPreferencesTypeReference : FullTypeReference<UiPreferences>()
