/*
 * Injekt type token that keeps the full generic type of UiPreferences for lookups.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.api.FullTypeReference

class UiPreferencesTypeReference : FullTypeReference<UiPreferences>()
