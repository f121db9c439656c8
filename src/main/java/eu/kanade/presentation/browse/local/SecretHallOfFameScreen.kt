package eu.kanade.presentation.browse.local

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import eu.kanade.presentation.util.Screen

/**
 * The secret hall in its smallest form (browse part): its title alone. The animated scene of the
 * first commit (pending/.../SecretHallOfFameScreen.kt with its .2 piece) replaces it once its
 * pieces agree.
 */
object SecretHallOfFameScreen : Screen() {
    @Composable
    override fun Content() {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("Secret Hall of Fame", style = MaterialTheme.typography.headlineMedium)
        }
    }
}
