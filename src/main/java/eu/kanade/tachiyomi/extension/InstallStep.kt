package eu.kanade.tachiyomi.extension

/** Where an extension or plugin install stands. */
enum class InstallStep {
    Idle,
    Pending,
    Downloading,
    Installing,
    Installed,
    Error,
    ;

    val isCompleted: Boolean
        get() = this == Installed || this == Error || this == Idle
}
