package eu.kanade.tachiyomi.extension.anime.util

import eu.kanade.domain.base.BasePreferences
import uy.kohesive.injekt.api.FullTypeReference

/**
 * Type reference capturing [BasePreferences] for Injekt lookups.
 */
class BasePreferencesTypeReference : FullTypeReference<BasePreferences>()
