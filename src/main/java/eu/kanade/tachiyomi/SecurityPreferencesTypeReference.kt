/*
 * Gives Injekt a full generic type key for SecurityPreferences.
 */
package eu.kanade.tachiyomi

import eu.kanade.tachiyomi.core.security.SecurityPreferences
import uy.kohesive.injekt.api.FullTypeReference

public class SecurityPreferencesTypeReference : FullTypeReference<SecurityPreferences>()
