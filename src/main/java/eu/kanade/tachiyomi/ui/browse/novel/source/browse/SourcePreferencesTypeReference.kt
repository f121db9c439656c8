/*
 * Declares a type reference that captures SourcePreferences's full generic type for Injekt
 * lookups.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import eu.kanade.domain.source.service.SourcePreferences
import uy.kohesive.injekt.api.FullTypeReference

class SourcePreferencesTypeReference : FullTypeReference<SourcePreferences>()
