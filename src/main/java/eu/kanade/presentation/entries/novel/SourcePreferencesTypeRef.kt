/*
 * Injekt type reference that carries the SourcePreferences type through its generic supertype.
 */
package eu.kanade.presentation.entries.novel

import eu.kanade.domain.source.service.SourcePreferences
import uy.kohesive.injekt.api.FullTypeReference

class SourcePreferencesTypeRef : FullTypeReference<SourcePreferences>()
