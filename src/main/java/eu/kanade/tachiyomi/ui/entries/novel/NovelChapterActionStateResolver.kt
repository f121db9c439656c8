/*
 * Declares an empty internal resolver class with no state or logic.
 */
package eu.kanade.tachiyomi.ui.entries.novel

internal class NovelChapterActionStateResolver
