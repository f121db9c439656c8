/*
 * Returns a default value chosen by an integer id, building it fresh on every invoke(): ids 0 to 2
 * construct new interactor or serializer objects, id 3 opens a shared preferences file through the
 * Application held in Injekt, and the rest yield Compose state holders, constants, Unit or null.
 * Nothing is cached, so each call creates new objects.
 */
package eu.kanade.domain

import android.app.Application

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import eu.kanade.domain.entries.rating.EntryRatingCache
import eu.kanade.presentation.browse.local.SecretHallSceneConfig

import kotlin.jvm.functions.Function0

import tachiyomi.domain.items.chapter.interactor.ShouldUpdateDbChapter
import tachiyomi.domain.items.novelchapter.interactor.ShouldUpdateDbNovelChapter

import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

import xyz.dalbeza.ts.api.http.serializer.FilterSerializer

class DomainModuleDefaultProvider(
    private val classId: Int,
) : Function0<Any?> {
    // Provides the shared preferences backing the rating cache
    constructor(cache: EntryRatingCache) : this(classId = 3)

    override fun invoke(): Any? = when (classId) {
        0 -> ShouldUpdateDbChapter()

        1 -> ShouldUpdateDbNovelChapter()

        2 -> FilterSerializer()

        // Mode 0 is Context.MODE_PRIVATE, and the lookup needs an Application already registered
        // in Injekt.
        3 -> Injekt.get<Application>().getSharedPreferences("entry_rating_cache", 0)

        4 -> 2

        5 -> mutableStateOf(false)

        6 -> Unit

        7 -> Unit

        8 -> SecretHallSceneConfig.createDefault()

        9 -> mutableStateOf(false)

        10 -> Unit

        11 -> Unit

        12 -> Unit

        13 -> Unit

        14 -> mutableStateOf(false)

        15 -> Unit

        16 -> Unit

        17 -> false

        18 -> Unit

        19 -> Unit

        20 -> Unit

        21 -> mutableStateOf(emptyList<Any>())

        22 -> mutableStateOf(false)

        23 -> mutableStateOf(false)

        24 -> Unit

        25 -> Unit

        26 -> Unit

        27 -> Unit

        28 -> null

        else -> mutableIntStateOf(0)
    }
}
