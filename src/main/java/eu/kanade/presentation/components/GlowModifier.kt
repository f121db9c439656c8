package eu.kanade.presentation.components
