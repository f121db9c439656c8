/*
 * Declares a type reference that captures LibraryPreferences's full generic type for Injekt
 * lookups.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import tachiyomi.domain.library.service.LibraryPreferences
import uy.kohesive.injekt.api.FullTypeReference

class LibraryPreferencesTypeReference : FullTypeReference<LibraryPreferences>()
