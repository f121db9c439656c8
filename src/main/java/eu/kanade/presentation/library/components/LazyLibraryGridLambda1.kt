package eu.kanade.presentation.library.components
