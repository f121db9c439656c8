/*
 * Injekt type token for NovelReaderPreferences, with the same target type as the backdrop-side
 * token.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import uy.kohesive.injekt.api.FullTypeReference

internal class ContentNovelReaderPreferencesTypeReference : FullTypeReference<NovelReaderPreferences>()
