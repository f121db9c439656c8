/*
 * Holds light-appearance flags for the status and navigation bars and an integer system-bars
 * behavior value.
 */
package eu.kanade.presentation.reader.novel

data class ReaderSystemBarsState(
    val isLightStatusBars: Boolean,
    val isLightNavigationBars: Boolean,
    val systemBarsBehavior: Int,
)
