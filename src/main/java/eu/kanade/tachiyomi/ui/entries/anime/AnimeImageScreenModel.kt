package eu.kanade.tachiyomi.ui.entries.anime

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import eu.kanade.tachiyomi.data.cache.AnimeCoverCache
import tachiyomi.i18n.MR
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import coil3.SingletonImageLoader
import coil3.asDrawable
import coil3.request.ImageRequest
import coil3.request.allowHardware
import androidx.core.graphics.drawable.toBitmap
import dev.icerock.moko.resources.StringResource
import eu.kanade.tachiyomi.data.saver.Image
import eu.kanade.tachiyomi.data.saver.ImageSaver
import eu.kanade.tachiyomi.data.saver.Location
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.core.common.util.lang.withIOContext
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.model.asAnimeCover
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import kotlin.coroutines.Continuation

/**
 * The anime's full image: its cover ([isCover]) or its background, shared or saved into Pictures.
 * The state is the anime, null until it is read.
 */
class AnimeImageScreenModel(
    animeId: Long,
    val isCover: Boolean = true,
    animeRepository: AnimeRepository = Injekt.get(),
) : StateScreenModel<Anime?>(null) {

    init {
        screenModelScope.launchIO {
            animeRepository.getAnimeByIdAsFlow(animeId).collectLatest { mutableState.value = it }
        }
    }

    /** The shown image as a bitmap, loaded through the app's image loader; null when it can't be loaded. */
    internal suspend fun loadImage(context: Context): Bitmap? {
        val anime = state.value ?: return null
        val request = ImageRequest.Builder(context).data(anime.asAnimeCover()).allowHardware(false).build()
        return SingletonImageLoader.get(context).execute(request).image?.asDrawable(context.resources)?.toBitmap()
    }

    internal fun save(context: Context, bitmap: Bitmap, location: Location) =
        ImageSaver(context).save(Image.Cover(bitmap, "${state.value?.title}-${if (isCover) "cover" else "background"}", location))

    /** Whether the anime shows a cover the user set. */
    fun hasCustomCover(): Boolean = state.value?.let { Injekt.get<AnimeCoverCache>().getCustomCoverFile(it.id).exists() } ?: false

    /** Sets the picked image [uri] as the anime's custom cover; says whether it could. */
    fun editCover(context: Context, uri: Uri) {
        val anime = state.value ?: return
        screenModelScope.launchIO {
            val saved = try {
                context.contentResolver.openInputStream(uri)!!.use { Injekt.get<AnimeCoverCache>().setCustomCoverToCache(anime.id, it) }
                true
            } catch (e: Exception) {
                false
            }
            customCoverChanged()
            withUIContext { context.toast(if (saved) MR.strings.cover_updated else MR.strings.notification_cover_update_failed) }
        }
    }

    /** The shown cover follows a set or removed custom cover. */
    internal fun customCoverChanged() {
        coverVersion.value++
    }

    /** Bumped when the custom cover changes, so the dialog reads it again. */
    val coverVersion = kotlinx.coroutines.flow.MutableStateFlow(0)
}

/** Removes the custom cover of anime [animeId]; the source's cover shows again. */
internal class AnimeImageScreenModelDeleteCustomImage1(
    private val model: AnimeImageScreenModel,
    private val animeId: Long,
    private val context: Context,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (Injekt.get<AnimeCoverCache>().deleteCustomCover(animeId)) {
            model.customCoverChanged()
            withUIContext { context.toast(MR.strings.cover_updated) }
        }
    }
}

/** Shares the shown image through the system's chooser; [errorRes] is said when it can't be. */
internal class AnimeImageScreenModelShareImage1(
    private val model: AnimeImageScreenModel,
    private val context: Context,
    private val errorRes: StringResource,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val uri = withIOContext { model.save(context, model.loadImage(context)!!, Location.Cache) }
            val intent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, uri).setType("image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            withUIContext {
                context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        } catch (e: Exception) {
            withUIContext { context.toast(errorRes) }
        }
    }
}

/** Saves the shown image into Pictures under the anime's title; says [successRes] or [errorRes]. */
internal class AnimeImageScreenModelSaveImage1(
    private val model: AnimeImageScreenModel,
    private val context: Context,
    private val successRes: StringResource,
    private val errorRes: StringResource,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Any?>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val saved = try {
            withIOContext { model.save(context, model.loadImage(context)!!, Location.Pictures(model.state.value!!.title)) }
            true
        } catch (e: Exception) {
            false
        }
        withUIContext { context.toast(if (saved) successRes else errorRes) }
    }
}
