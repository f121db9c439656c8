package eu.kanade.presentation.series.manga
