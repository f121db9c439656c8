/*
 * Marker type for the novel filter adapter; it declares no members.
 */
package eu.kanade.tachiyomi.extension.novel.kotlin

interface KotlinNovelFilterAdapter
