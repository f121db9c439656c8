package eu.kanade.tachiyomi.ui.reader.novel.tts
