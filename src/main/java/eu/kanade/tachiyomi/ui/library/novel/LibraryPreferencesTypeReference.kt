/*
 * Subclass whose generic supertype carries LibraryPreferences as a full type for Injekt lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.library.service.LibraryPreferences
import uy.kohesive.injekt.api.FullTypeReference

class LibraryPreferencesTypeReference : FullTypeReference<LibraryPreferences>()
