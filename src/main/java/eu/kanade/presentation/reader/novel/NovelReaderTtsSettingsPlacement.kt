package eu.kanade.presentation.reader.novel
