package eu.kanade.presentation.library.manga
