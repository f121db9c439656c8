package tachiyomi.domain.items.novelchapter.model

/** The source listed no chapters for the novel. */
class NoChaptersException : Exception()
