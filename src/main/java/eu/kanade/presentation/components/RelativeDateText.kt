package eu.kanade.presentation.components

import androidx.compose.runtime.Composable
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** A list group's date: "Today" for today, else the date in the locale's medium form. */
@Composable
fun relativeDateText(date: LocalDate): String =
    if (date == LocalDate.now()) {
        stringResource(MR.strings.relative_time_today)
    } else {
        date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
    }
