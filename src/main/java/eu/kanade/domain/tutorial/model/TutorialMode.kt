package eu.kanade.domain.tutorial.model

/**
 * Whether the app walks the user through its screens (GUIDED) or stays quiet (OFF).
 */
enum class TutorialMode {
    GUIDED,
    OFF,
}
