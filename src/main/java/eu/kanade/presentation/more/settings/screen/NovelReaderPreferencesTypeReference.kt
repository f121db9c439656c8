/*
 * Injekt type token that keeps the full NovelReaderPreferences type for lookups needing that exact
 * type.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import uy.kohesive.injekt.api.FullTypeReference

class NovelReaderPreferencesTypeReference : FullTypeReference<NovelReaderPreferences>()
