/*
 * Declares an empty class with no constructor parameters, properties or methods.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

class NovelTtsHighlightEstimator
