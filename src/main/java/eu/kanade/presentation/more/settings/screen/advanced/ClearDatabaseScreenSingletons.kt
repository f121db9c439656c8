package eu.kanade.presentation.more.settings.screen.advanced

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

// The clear-database dialogs' dismiss button labels, kept apart from the screens' files, whose own
// ComposableSingletons classes the compiler names the same way.

object `ComposableSingletons$ClearDatabaseScreenKt` {
    val `lambda$-1816428604`: @Composable RowScope.() -> Unit = { Text(stringResource(AYMR.strings.action_cancel)) }
}

object `ComposableSingletons$ClearAnimeDatabaseScreenKt` {
    val `lambda$1023372800`: @Composable RowScope.() -> Unit = { Text(stringResource(AYMR.strings.action_cancel)) }
}

object `ComposableSingletons$ClearNovelDatabaseScreenKt` {
    val `lambda$-158134528`: @Composable RowScope.() -> Unit = { Text(stringResource(AYMR.strings.action_cancel)) }
}
