package tachiyomi.core.common.i18n

import android.content.Context
import dev.icerock.moko.resources.StringResource

fun Context.stringResource(resource: StringResource): String = stringResource(this, resource)
