/*
 * Gives Injekt a full generic type reference so it can resolve UiPreferences.
 */
package eu.kanade.presentation.components

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.api.FullTypeReference

class UiPreferencesTypeReference : FullTypeReference<UiPreferences>()
