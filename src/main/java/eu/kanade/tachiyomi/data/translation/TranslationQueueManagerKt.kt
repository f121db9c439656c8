package eu.kanade.tachiyomi.data.translation
