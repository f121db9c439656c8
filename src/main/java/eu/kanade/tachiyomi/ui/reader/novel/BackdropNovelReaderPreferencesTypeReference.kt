/*
 * Injekt type token for resolving NovelReaderPreferences, with the same target type as the
 * content-side token.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import uy.kohesive.injekt.api.FullTypeReference

internal class BackdropNovelReaderPreferencesTypeReference : FullTypeReference<NovelReaderPreferences>()
