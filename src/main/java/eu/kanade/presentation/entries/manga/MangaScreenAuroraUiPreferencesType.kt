/*
 * Subclassing FullTypeReference captures UiPreferences as a full generic type token for Injekt.
 */
package eu.kanade.presentation.entries.manga

import eu.kanade.domain.ui.UiPreferences
import uy.kohesive.injekt.api.FullTypeReference

private class MangaScreenAuroraUiPreferencesType : FullTypeReference<UiPreferences>()
