package eu.kanade.presentation.updates
