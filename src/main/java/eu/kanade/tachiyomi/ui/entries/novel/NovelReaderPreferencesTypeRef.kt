/*
 * Captures the full generic type NovelReaderPreferences as an Injekt type reference, kept by
 * subclassing so the type argument stays readable at runtime.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import uy.kohesive.injekt.api.FullTypeReference

private class NovelReaderPreferencesTypeRef : FullTypeReference<NovelReaderPreferences>()
