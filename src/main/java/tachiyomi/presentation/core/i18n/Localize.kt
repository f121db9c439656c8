/*
 * Compose versions of string lookup by resource, read from the current context.
 */
package tachiyomi.presentation.core.i18n

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import dev.icerock.moko.resources.StringResource
import tachiyomi.core.common.i18n.fixed
import tachiyomi.core.common.i18n.stringResource as contextStringResource

@Composable
@ReadOnlyComposable
fun stringResource(resource: StringResource): String {
    // Reads the configuration only so the caller recomposes when it changes, such as on a locale
    // switch; the value itself is unused.
    LocalConfiguration.current
    return contextStringResource(LocalContext.current, resource)
}

@Composable
@ReadOnlyComposable
fun stringResource(resource: StringResource, vararg args: Any): String {
    LocalConfiguration.current
    // Formats args into the string, then passes the result through fixed.
    return fixed(LocalContext.current.resources.getString(resource.resourceId, *args))
}
