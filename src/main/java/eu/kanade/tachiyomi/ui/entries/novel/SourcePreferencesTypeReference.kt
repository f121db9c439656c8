/*
 * Captures the full SourcePreferences type as an Injekt type reference for lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.domain.source.service.SourcePreferences
import uy.kohesive.injekt.api.FullTypeReference

class SourcePreferencesTypeReference : FullTypeReference<SourcePreferences>()
