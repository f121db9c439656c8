/*
 * Carries the full UiPreferences type so that Injekt can use it as a lookup key.
 */
package eu.kanade.tachiyomi.ui.main

import eu.kanade.domain.ui.UiPreferences

import uy.kohesive.injekt.api.FullTypeReference

internal class UiPreferencesLookupTypeRef : FullTypeReference<UiPreferences>()
