package eu.kanade.tachiyomi.animesource.model

import kotlinx.serialization.Serializable

/** A subtitle or audio track that a video brings beside its stream: where to fetch it and its language. */
@Serializable
data class Track(val url: String, val lang: String)
