package eu.kanade.domain.ui.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The elements the home header places on its canvas. */
enum class HomeHeaderLayoutElement {
    Avatar,
    Greeting,
    Nickname,
    Streak,
}

/**
 * Where each header element sits on a [canvas] (in canvas units), stored as JSON in
 * `user_profile_home_header_layout_json`.
 */
@Serializable
data class HomeHeaderLayoutSpec(
    val canvas: HomeHeaderLayoutCanvasSpec = HomeHeaderLayoutCanvasSpec(),
    val positions: Map<HomeHeaderLayoutElement, HomeHeaderLayoutPointSpec> = emptyMap(),
) {
    fun toJson(): String = json.encodeToString(serializer(), this)

    companion object {
        val json = Json { ignoreUnknownKeys = true }

        /** Blank or unreadable JSON gives null. */
        fun fromJsonOrNull(value: String): HomeHeaderLayoutSpec? {
            if (value.isBlank()) return null
            return runCatching { json.decodeFromString(serializer(), value) }.getOrNull()
        }

        /** Avatar at the left, greeting above the nickname beside it, streak at the right. */
        fun default(canvas: HomeHeaderLayoutCanvasSpec): HomeHeaderLayoutSpec = HomeHeaderLayoutSpec(
            canvas = canvas,
            positions = mapOf(
                HomeHeaderLayoutElement.Avatar to HomeHeaderLayoutPointSpec(12f, 12f),
                HomeHeaderLayoutElement.Greeting to HomeHeaderLayoutPointSpec(72f, 10f),
                HomeHeaderLayoutElement.Nickname to HomeHeaderLayoutPointSpec(72f, 34f),
                HomeHeaderLayoutElement.Streak to HomeHeaderLayoutPointSpec(canvas.width - 60f, 20f),
            ),
        )
    }
}
