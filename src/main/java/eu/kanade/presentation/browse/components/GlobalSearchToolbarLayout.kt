package eu.kanade.presentation.browse.components
