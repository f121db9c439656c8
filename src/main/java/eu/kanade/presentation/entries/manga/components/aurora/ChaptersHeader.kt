package eu.kanade.presentation.entries.manga.components.aurora

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The heading over the manga's chapter list: the novel's heading, "Chapters" and how many there are. */
@Composable
fun ChaptersHeader(chapterCount: Int, modifier: Modifier = Modifier) =
    eu.kanade.presentation.entries.novel.components.aurora.ChaptersHeader(chapterCount, modifier)
