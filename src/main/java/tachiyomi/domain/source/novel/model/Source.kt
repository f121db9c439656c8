package tachiyomi.domain.source.novel.model

/** A novel source as the browse screens list it. */
data class Source(
    val id: Long,
    val lang: String,
    val name: String,
    val supportsLatest: Boolean,
    val isStub: Boolean = false,
    val pinned: Boolean = false,
)

/** The name the source interactors give [Source]. */
typealias NovelSource = Source
