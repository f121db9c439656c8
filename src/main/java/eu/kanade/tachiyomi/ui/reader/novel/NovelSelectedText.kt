package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelDictionaryResult
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelSelectedTextTranslationResult

/** What the selection menu asks for at once; null only shows the tools. */
enum class SelectedTextAction {
    TRANSLATE,
    DEFINE,
}

/**
 * One selection in the reader. Each new selection gets a new [sessionId], so an answer for an
 * older selection can be told apart and dropped.
 */
data class NovelSelectedTextSelection(
    val sessionId: Long,
    val text: String,
    val triggerAction: SelectedTextAction? = null,
)

/** Why a selected-text translation or lookup gave no result. */
sealed interface NovelSelectedTextTranslationErrorReason {
    data class BackendUnavailable(val message: String?) : NovelSelectedTextTranslationErrorReason

    data class Cooldown(val remainingMs: Long) : NovelSelectedTextTranslationErrorReason

    data object EmptySelection : NovelSelectedTextTranslationErrorReason

    data object TooLongSelection : NovelSelectedTextTranslationErrorReason

    data object WebViewUnavailable : NovelSelectedTextTranslationErrorReason

    data class NetworkFailure(val message: String?) : NovelSelectedTextTranslationErrorReason

    data object ParserFailure : NovelSelectedTextTranslationErrorReason
}

sealed interface NovelSelectedTextTranslationUiState {
    data object Idle : NovelSelectedTextTranslationUiState

    data class Translating(val selection: NovelSelectedTextSelection) : NovelSelectedTextTranslationUiState

    data class Result(
        val selection: NovelSelectedTextSelection,
        val result: NovelSelectedTextTranslationResult,
    ) : NovelSelectedTextTranslationUiState

    data class Unavailable(val reason: NovelSelectedTextTranslationErrorReason) : NovelSelectedTextTranslationUiState

    data class Error(
        val selection: NovelSelectedTextSelection,
        val reason: NovelSelectedTextTranslationErrorReason,
    ) : NovelSelectedTextTranslationUiState
}

data class NovelDictionaryEntry(
    val headword: String,
    val partOfSpeech: String?,
    val definitions: List<String>,
)

sealed interface NovelDictionaryUiState {
    data object Idle : NovelDictionaryUiState

    data class Looking(val selection: NovelSelectedTextSelection) : NovelDictionaryUiState

    data class Result(
        val selection: NovelSelectedTextSelection,
        val result: NovelDictionaryResult,
    ) : NovelDictionaryUiState

    data class Unavailable(val reason: NovelSelectedTextTranslationErrorReason) : NovelDictionaryUiState

    data class Error(
        val selection: NovelSelectedTextSelection,
        val reason: NovelSelectedTextTranslationErrorReason,
    ) : NovelDictionaryUiState
}

data class NovelSelectedTextTranslationCacheKey(
    val text: String,
    val targetLanguage: String,
    val provider: String,
)

data class NovelDictionaryCacheKey(
    val term: String,
    val wordLang: String,
    val targetLangCode: String,
)

/** Answers kept while the reader is open; callers lock on [entries]. */
class NovelSelectedTextSessionCache<K, V> {
    val entries: MutableMap<K, V> = LinkedHashMap()
}

/**
 * The language of a selection by its script: kana is Japanese, Hangul Korean, other Han Chinese,
 * Cyrillic Russian; Latin text takes the source's language when that is written in Latin, else
 * English. Text without letters gives null.
 */
fun detectNovelTextLanguage(text: String, sourceLang: String?): String? {
    var han = 0
    var cyrillic = 0
    var latin = 0
    for (codePoint in text.codePoints()) {
        when (Character.UnicodeScript.of(codePoint)) {
            Character.UnicodeScript.HIRAGANA, Character.UnicodeScript.KATAKANA -> return "ja"
            Character.UnicodeScript.HANGUL -> return "ko"
            Character.UnicodeScript.HAN -> han++
            Character.UnicodeScript.CYRILLIC -> cyrillic++
            Character.UnicodeScript.LATIN -> latin++
            else -> Unit
        }
    }
    val sourceLanguage = sourceLang?.substringBefore('-')?.lowercase()?.takeIf { it.length in 2..3 }
    return when {
        han > 0 -> "zh"
        cyrillic > latin -> "ru"
        latin > 0 -> sourceLanguage?.takeIf { it !in NON_LATIN_LANGUAGES } ?: "en"
        else -> null
    }
}

private val NON_LATIN_LANGUAGES = setOf("ja", "zh", "ko", "ru", "uk", "be", "bg", "ar", "th", "hi")
