/*
 * Declares an empty runner class with no constructor parameters or members.
 */
package eu.kanade.tachiyomi.extension.novel.api

class NovelExtensionUpdateRunner(
) {
}
