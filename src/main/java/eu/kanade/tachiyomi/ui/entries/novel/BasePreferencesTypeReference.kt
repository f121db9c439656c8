/*
 * Captures the full BasePreferences type as an Injekt type reference for lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.domain.base.BasePreferences
import uy.kohesive.injekt.api.FullTypeReference

class BasePreferencesTypeReference : FullTypeReference<BasePreferences>()
