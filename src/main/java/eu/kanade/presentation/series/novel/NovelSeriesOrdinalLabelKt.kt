package eu.kanade.presentation.series.novel
