package eu.kanade.domain.metadata.model

/** Why an entry's metadata from the chosen metadata service could not be shown. */
sealed interface MetadataLoadError {
    /** The service needs its tracker signed in. */
    data object NotAuthenticated : MetadataLoadError

    /** The service knows no title of that name. */
    data object NotFound : MetadataLoadError

    data class Failed(val message: String) : MetadataLoadError
}

/** A lookup that ended in [error]. */
class MetadataLoadException(val error: MetadataLoadError) : Exception(error.toString())
