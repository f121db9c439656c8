/*
 * Captures the full LibraryPreferences type as an Injekt type reference for injection lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.library.service.LibraryPreferences
import uy.kohesive.injekt.api.FullTypeReference

class LibraryPreferencesTypeReference : FullTypeReference<LibraryPreferences>()
