package eu.kanade.presentation.browse.local

import kotlinx.serialization.Serializable

/** The hall's texts from the scene JSON; an `...En` value is the English variant, used on English locales. */
@Serializable
internal data class SecretHallSceneContent(
    val systemLabel: String = "Aurora archive",
    val systemLabelEn: String? = null,
    val title: String = "Secret Hall of Fame",
    val titleEn: String? = null,
    val subtitle: String = "The names that lit the way",
    val subtitleEn: String? = null,
    val runeDescription: String = "Leave the hall",
    val runeDescriptionEn: String? = null,
    val rosterTitle: String = "Roster",
    val rosterTitleEn: String? = null,
    val rosterSubtitle: String = "Everyone honoured in the hall",
    val rosterSubtitleEn: String? = null,
    val rosterOpenDescription: String = "Open the roster",
    val rosterOpenDescriptionEn: String? = null,
    val rosterCloseDescription: String = "Close the roster",
    val rosterCloseDescriptionEn: String? = null,
)
