/*
 * Injekt FullTypeReference that keeps UiPreferences as the exact type for injection lookups.
 */
package eu.kanade.presentation.components

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.api.FullTypeReference

private class AuroraBackgroundPreferencesType : FullTypeReference<UiPreferences>()
