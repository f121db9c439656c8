/*
 * Groups extension lists by state: updates, installed, available and untrusted.
 */
package eu.kanade.domain.extension.manga.model

data class MangaExtensions(
    val updates: List<*>,
    val installed: List<*>,
    val available: List<*>,
    val untrusted: List<*>,
)
