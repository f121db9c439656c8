package tachiyomi.presentation.core.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import dev.icerock.moko.resources.StringResource
import tachiyomi.presentation.core.i18n.stringResource

/** Content slot showing the localized text of [resource]. */
internal fun stringResourceText(resource: StringResource): @Composable () -> Unit = {
    Text(text = stringResource(resource))
}
