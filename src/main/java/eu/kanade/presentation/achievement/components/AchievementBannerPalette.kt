package eu.kanade.presentation.achievement.components
