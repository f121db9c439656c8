package eu.kanade.tachiyomi.ui.reader.novel

/** Where a provider's connection test stands: not run, running, answered, or failed. */
enum class ProviderApiTestStatus {
    Idle,
    Loading,
    Success,
    Error,
}
