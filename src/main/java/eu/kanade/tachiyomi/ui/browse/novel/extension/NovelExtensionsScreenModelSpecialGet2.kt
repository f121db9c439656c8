/*
 * Gives Injekt's full type reference for SourcePreferences a short alias.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import eu.kanade.domain.source.service.SourcePreferences
import uy.kohesive.injekt.api.FullTypeReference

internal typealias SourcePreferencesTypeReference = FullTypeReference<SourcePreferences>
