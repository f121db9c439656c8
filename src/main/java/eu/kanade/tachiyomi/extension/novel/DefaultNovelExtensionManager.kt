package eu.kanade.tachiyomi.extension.novel
