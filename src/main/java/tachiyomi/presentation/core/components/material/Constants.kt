package tachiyomi.presentation.core.components.material

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.unit.dp

/** The app's spacing steps. */
class Padding {
    val extraLarge = 32.dp
    val large = 24.dp
    val medium = 16.dp
    val small = 8.dp
    val extraSmall = 4.dp
}

val MaterialTheme.padding: Padding
    @Composable
    @ReadOnlyComposable
    get() = Padding()

/** Top padding for content right below a top bar. */
val topSmallPaddingValues = PaddingValues(top = 8.dp)
