package eu.kanade.presentation.more.stats
