/*
 * Defines a member-free interface, so any class can implement it trivially.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

interface NovelTtsPlaybackProgressListener
