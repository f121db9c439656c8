/*
 * Holds the full generic type of UiPreferences as an Injekt type reference for dependency lookup.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.domain.ui.UiPreferences

import uy.kohesive.injekt.api.FullTypeReference

class UiPreferencesTypeReference : FullTypeReference<UiPreferences>()
