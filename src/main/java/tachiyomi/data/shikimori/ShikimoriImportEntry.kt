package tachiyomi.data.shikimori

/** One entry of the user's Shikimori list; [status] is the API's status text. */
data class ShikimoriImportEntry(
    val mediaType: ShikimoriImportMediaType,
    val rateId: Long,
    val remoteId: Long,
    val name: String,
    val russian: String?,
    val status: String,
    val score: Int,
    val progress: Int,
    val totalCount: Long?,
    val thumbnailUrl: String?,
    val kind: String?,
) {
    /** The titles to search sources with: the original name first, then the Russian one. */
    fun candidateTitles(): List<String> = listOfNotNull(name, russian)
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .distinct()
}
