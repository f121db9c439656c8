package eu.kanade.presentation.entries.novel

import androidx.compose.runtime.Composable
import eu.kanade.presentation.entries.anime.AuroraEpisodeListToggleButton

/** The novel chapter list's "show all / show less" pill: the same as the episode list's. */
@Composable
fun AuroraChapterListToggleButton(text: String, onClick: () -> Unit) = AuroraEpisodeListToggleButton(text, onClick)
