package eu.kanade.domain.source.model

/**
 * When a source is opened in incognito: only when the user asked for it, or also for every NSFW
 * source.
 */
enum class IncognitoPolicy {
    MANUAL_ONLY,
    NSFW_AUTO,
}
