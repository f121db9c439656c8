/*
 * Captures SourcePreferences as an Injekt full type reference for lookups.
 */
package eu.kanade.presentation.entries.anime

import eu.kanade.domain.source.service.SourcePreferences
import uy.kohesive.injekt.api.FullTypeReference

class SourcePreferencesTypeRef5 : FullTypeReference<SourcePreferences>()
