package eu.kanade.presentation.reader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay

/**
 * Asks an e-ink screen for a full refresh: each [flash] covers the reader for a moment with a
 * solid colour, clearing the ghosting of the previous page.
 */
class DisplayRefreshHost {
    internal var flashes by mutableIntStateOf(0)
        private set

    fun flash() {
        flashes++
    }
}

/** Shows the flashes that [hostState] asks for. */
@Composable
fun DisplayRefreshHost(hostState: DisplayRefreshHost, modifier: Modifier? = null) {
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(hostState.flashes) {
        if (hostState.flashes == 0) return@LaunchedEffect
        visible = true
        delay(FLASH_MILLIS)
        visible = false
    }
    if (visible) Box((modifier ?: Modifier).fillMaxSize().background(Color.Black))
}

private const val FLASH_MILLIS = 100L
