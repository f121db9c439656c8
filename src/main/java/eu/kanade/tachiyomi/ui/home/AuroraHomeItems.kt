package eu.kanade.tachiyomi.ui.home

/** A recent history entry of the home hub's "continue" row. */
typealias AuroraResume = HomeHubHistory

/** A recommendation tile of the home hub. */
typealias AuroraRecommendationTile = HomeHubRecommendation
