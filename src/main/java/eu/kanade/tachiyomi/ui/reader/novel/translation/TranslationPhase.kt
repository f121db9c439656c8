package eu.kanade.tachiyomi.ui.reader.novel.translation

/**
 * Stage of a running chapter translation, shown by the translation dialogs.
 */
enum class TranslationPhase {
    IDLE,
    PREPARING,
    TRANSLATING,
}
