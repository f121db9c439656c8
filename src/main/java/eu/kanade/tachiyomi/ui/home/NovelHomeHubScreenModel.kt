package eu.kanade.tachiyomi.ui.home
