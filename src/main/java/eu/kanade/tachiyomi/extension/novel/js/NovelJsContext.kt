package eu.kanade.tachiyomi.extension.novel.js

/**
 * Internal, so it is visible only inside this Kotlin module.
 */
@Suppress("unused")
internal class NovelJsContext
