/*
 * Lets Injekt resolve BasePreferences through a full generic type reference.
 */
package eu.kanade.tachiyomi.extension.manga.util

import eu.kanade.domain.base.BasePreferences
import uy.kohesive.injekt.api.FullTypeReference

class BasePreferencesTypeReference : FullTypeReference<BasePreferences>()
