package eu.kanade.tachiyomi.data.suggestions

import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import java.io.Serializable

/**
 * One suggested title: where it came from ([providerName], [providerUrl], [reason]) and, when it
 * is a listing of an installed source, the entry there ([nativeSourceTarget]).
 */
data class SuggestionItem(
    val title: String,
    val matchQueries: List<String>,
    val thumbnailUrl: String?,
    val providerName: String,
    val providerUrl: String,
    val sourceId: String?,
    val mediaType: SuggestionMediaType,
    val reason: SuggestionReason,
    val nativeSourceTarget: NativeSourceTarget? = null,
) : Serializable

/** Why a title is suggested; the order of weight is [SuggestionSourceWeight]'s. */
enum class SuggestionReason {
    ANILIST_RECOMMENDATION,
    MAL_RECOMMENDATION,
    MANGAUPDATES_SIMILAR,
    NOVELUPDATES_SIMILAR,
    RELATED,
    SEARCH_TITLE,
    SEARCH_AUTHOR,
    SEARCH_GENRE,
}

/** The merged answer of the recommendation sources. */
data class SuggestionFetchResult(
    val matchedBase: Boolean,
    val sourcesAttempted: Int,
    val sourcesFailed: Int,
    val items: List<SuggestionItem>,
)

/** What a suggestions list shows. */
sealed interface SuggestionState {
    data object Disabled : SuggestionState

    data object Loading : SuggestionState

    /** [message] null: the screen says its own "nothing found". */
    data class Empty(val message: String?) : SuggestionState

    data class Error(val message: String) : SuggestionState

    data class Success(val items: List<SuggestionItem>, val isShowingAll: Boolean) : SuggestionState
}
