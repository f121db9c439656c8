/*
 * Gives Injekt's full type reference for BasePreferences a short alias.
 */
package eu.kanade.tachiyomi.ui.browse.novel.extension

import eu.kanade.domain.base.BasePreferences
import uy.kohesive.injekt.api.FullTypeReference

internal typealias BasePreferencesTypeReference = FullTypeReference<BasePreferences>
