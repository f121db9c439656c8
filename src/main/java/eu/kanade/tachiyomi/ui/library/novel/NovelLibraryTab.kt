package eu.kanade.tachiyomi.ui.library.novel
