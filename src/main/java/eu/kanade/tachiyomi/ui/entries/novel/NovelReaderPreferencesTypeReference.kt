/*
 * Captures the full NovelReaderPreferences type as an Injekt type reference for injection lookups.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import uy.kohesive.injekt.api.FullTypeReference

class NovelReaderPreferencesTypeReference : FullTypeReference<NovelReaderPreferences>()
