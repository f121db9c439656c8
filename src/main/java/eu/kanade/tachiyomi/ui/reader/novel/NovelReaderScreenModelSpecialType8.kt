/*
 * Gives Injekt a concrete type reference for the BasePreferences type.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.domain.base.BasePreferences
import uy.kohesive.injekt.api.FullTypeReference

class BasePreferencesTypeReference : FullTypeReference<BasePreferences>()
