/*
 * Subclass whose generic supertype carries BasePreferences as a full type for Injekt.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.domain.base.BasePreferences
import uy.kohesive.injekt.api.FullTypeReference

class BasePreferencesTypeReference : FullTypeReference<BasePreferences>()
