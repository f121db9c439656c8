package eu.kanade.domain.ui.model

/** The app's colour themes; VOID_RED is the exclusive theme the reader's meltdown ritual sets. */
enum class AppTheme {
    AURORA,
    VOID_RED,
}
