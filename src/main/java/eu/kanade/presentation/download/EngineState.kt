package eu.kanade.presentation.download

/** The download engine card's state pill: downloading, waiting with work queued, stopped with failures, or idle. */
enum class EngineState { ACTIVE, WAITING, STOPPED, IDLE }
