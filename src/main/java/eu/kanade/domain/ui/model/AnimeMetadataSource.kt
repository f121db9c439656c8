package eu.kanade.domain.ui.model
