/*
 * Returns a value picked by variant on each invoke: the injected NetworkHelper's client, Unit,
 * null, a boolean, a dark colour set, Compose state holders and UI controllers, a configured Json
 * instance, or list serializers for stored tracker data and backup models. Every case that builds
 * an object, such as a state holder, controller, Json or serializer, makes a new instance on each
 * call, so a caller that needs one shared instance must keep the result itself.
 */
package eu.kanade.tachiyomi

import androidx.compose.runtime.mutableStateOf
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.tutorial.CoachMarkState
import eu.kanade.presentation.util.BottomNavVisibilityController
import eu.kanade.presentation.util.NavigatorKtExternalSyntheticLambda2
import eu.kanade.tachiyomi.data.anixart.StoredAction
import eu.kanade.tachiyomi.data.anixart.StoredTrackerRow
import eu.kanade.tachiyomi.data.backup.BackupDetector
import eu.kanade.tachiyomi.data.backup.full.models.BackupPreference
import eu.kanade.tachiyomi.data.backup.models.BackupAnime
import eu.kanade.tachiyomi.data.backup.models.BackupAnimeSource
import eu.kanade.tachiyomi.data.backup.models.BackupCategory
import eu.kanade.tachiyomi.data.backup.models.BackupManga
import eu.kanade.tachiyomi.data.backup.models.BackupSource
import eu.kanade.tachiyomi.network.NetworkHelper
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class AppExternalSyntheticLambda3(val variant: Int) : () -> Any? {

    override fun invoke(): Any? {
        // Variants are matched exactly, and any value not listed, such as 29 or -1, falls through
        // to the BackupPreference list serializer.
        return when (variant) {
            // NetworkHelper is looked up in Injekt on every call, so it must be registered before
            // variant 0 is invoked.
            0 -> Injekt.get<NetworkHelper>().client
            1 -> Unit
            2 -> Unit
            3 -> Unit
            4 -> Unit
            5 -> null
            6 -> AuroraColors.Dark
            7 -> false
            8 -> true
            9 -> Unit
            10 -> Unit
            11 -> CoachMarkState()
            12 -> null
            // Variants 13 to 15 each give a separate new state object holding an empty set typed
            // as Any.
            13 -> mutableStateOf(emptySet<Any>())
            14 -> mutableStateOf(emptySet<Any>())
            15 -> mutableStateOf(emptySet<Any>())
            16 -> BottomNavVisibilityController()
            17 -> null
            18 -> Json(builderAction = NavigatorKtExternalSyntheticLambda2(7))
            19 -> ListSerializer(Long.serializer())
            20 -> ListSerializer(StoredAction.serializer())
            21 -> ListSerializer(StoredTrackerRow.serializer())
            22 -> ListSerializer(BackupDetector.DetectBackup.DetectAnimeSource.serializer())
            23 -> ListSerializer(BackupManga.serializer())
            24 -> ListSerializer(BackupCategory.serializer())
            25 -> ListSerializer(BackupAnime.serializer())
            26 -> ListSerializer(BackupCategory.serializer())
            27 -> ListSerializer(BackupSource.serializer())
            28 -> ListSerializer(BackupAnimeSource.serializer())
            else -> ListSerializer(BackupPreference.serializer())
        }
    }
}
