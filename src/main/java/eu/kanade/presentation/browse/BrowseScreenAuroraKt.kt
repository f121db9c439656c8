package eu.kanade.presentation.browse
