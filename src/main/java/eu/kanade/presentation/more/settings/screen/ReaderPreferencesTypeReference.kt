/*
 * Injekt type token that keeps the full ReaderPreferences type for injection.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import uy.kohesive.injekt.api.FullTypeReference

class ReaderPreferencesTypeReference : FullTypeReference<ReaderPreferences>()
