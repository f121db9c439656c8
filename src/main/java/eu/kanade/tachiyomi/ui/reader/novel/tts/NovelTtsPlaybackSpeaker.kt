/*
 * Declares an interface without members; implementers need provide nothing.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

interface NovelTtsPlaybackSpeaker
