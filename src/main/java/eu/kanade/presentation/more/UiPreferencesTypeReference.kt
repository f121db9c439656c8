/*
 * Captures the full generic type UiPreferences so Injekt can resolve that binding by type.
 */
package eu.kanade.presentation.more

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.api.FullTypeReference

class UiPreferencesTypeReference : FullTypeReference<UiPreferences>()
