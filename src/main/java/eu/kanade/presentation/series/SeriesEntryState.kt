package eu.kanade.presentation.series
