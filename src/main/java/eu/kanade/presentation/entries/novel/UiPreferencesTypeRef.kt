/*
 * Injekt type reference that carries the UiPreferences type through its generic supertype.
 */
package eu.kanade.presentation.entries.novel

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.api.FullTypeReference

class UiPreferencesTypeRef : FullTypeReference<UiPreferences>()
