/*
 * Declares an empty class that has no members or behavior.
 */
package eu.kanade.tachiyomi.extension.novel

class NovelExtensionUpdateChecker
