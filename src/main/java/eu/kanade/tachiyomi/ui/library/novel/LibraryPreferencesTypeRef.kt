/*
 * Injekt FullTypeReference subclass that carries the LibraryPreferences type for injection
 * lookups.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.library.service.LibraryPreferences

import uy.kohesive.injekt.api.FullTypeReference

class LibraryPreferencesTypeRef : FullTypeReference<LibraryPreferences>()
