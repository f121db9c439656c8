package eu.kanade.tachiyomi.animesource.model

/** One video of an episode as its source offers it: the stream's url and its label (quality, host). */
open class Video(
    val videoUrl: String,
    val videoTitle: String = "",
)
