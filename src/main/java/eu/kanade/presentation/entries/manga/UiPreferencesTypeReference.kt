/*
 * Captures UiPreferences as a full generic type reference for Injekt lookups.
 */
package eu.kanade.presentation.entries.manga

import eu.kanade.domain.ui.UiPreferences

import uy.kohesive.injekt.api.FullTypeReference

class UiPreferencesTypeReference : FullTypeReference<UiPreferences>()
