package tachiyomi.core.common.i18n

import android.content.Context
import dev.icerock.moko.resources.StringResource

/**
 * Every escaped double quote becomes a double quote, e.g. a\"b becomes a"b.
 */
fun fixed(s: String) = s.replace("\\\"", "\"")

fun stringResource(context: Context, resource: StringResource): String {
    return fixed(context.resources.getString(resource.resourceId))
}

@JvmName("contextStringResource")
fun Context.stringResource(resource: StringResource): String = stringResource(this, resource)

fun Context.stringResource(resource: StringResource, vararg args: Any): String =
    fixed(resources.getString(resource.resourceId, *args))
