package eu.kanade.presentation.more
