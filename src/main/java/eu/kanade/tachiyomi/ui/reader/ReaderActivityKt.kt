package eu.kanade.tachiyomi.ui.reader
