/*
 * Gives Injekt the full generic type of UiPreferences for lookups.
 */
package eu.kanade.tachiyomi.ui.entries.manga

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.api.FullTypeReference

internal class UiPreferencesTypeReference : FullTypeReference<UiPreferences>()
