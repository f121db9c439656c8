/*
 * Carries the full type NovelReaderPreferences as an Injekt type reference for lookups keyed by
 * type.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import uy.kohesive.injekt.api.FullTypeReference

internal class NovelReaderPreferencesTypeRef : FullTypeReference<NovelReaderPreferences>()
