package eu.kanade.presentation.entries.manga

import androidx.compose.runtime.Composable
import eu.kanade.presentation.entries.anime.AuroraEpisodeListToggleButton

/** The manga chapter list's "show all / show less" pill: the same as the episode list's. */
@Composable
fun AuroraChapterListToggleButton(text: String, onClick: () -> Unit) = AuroraEpisodeListToggleButton(text, onClick)
