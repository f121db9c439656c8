/*
 * Builds one of several home-hub values picked by an integer id. The values are Compose state
 * holders with fixed starting values, a map from greeting id to greeting text built from the
 * greeting lists, list serializers for cached history and cached recommendation items, or Unit.
 * State holders, maps and serializers are created anew on each call, so a caller must keep the
 * result to share it.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import kotlinx.serialization.builtins.ListSerializer

class HomeHubFactory(private val classId: Int) : () -> Any {

    /**
     * Ids not matched here, negatives included, reach else and get a nullable state starting at
     * null, the same as ids 11 and 12. For id 1, associate keeps the last value seen for a
     * repeated id, so a later list in the order shown overrides an earlier one.
     */
    override fun invoke(): Any = when (classId) {
        0 -> mutableIntStateOf(0)

        // Every known greeting, keyed by its id
        1 -> listOf(
            GreetingProvider.generalGreetings,
            GreetingProvider.morningGreetings,
            GreetingProvider.afternoonGreetings,
            GreetingProvider.eveningGreetings,
            GreetingProvider.nightGreetings,
            GreetingProvider.firstTimeGreetings,
            GreetingProvider.absenceLongGreetings,
            GreetingProvider.absenceMidGreetings,
            GreetingProvider.frequentUserGreetings,
            GreetingProvider.saturdayGreetings,
            GreetingProvider.sundayGreetings,
            GreetingProvider.weekendFallbackGreetings,
            GreetingProvider.weekdayMondayGreetings,
            GreetingProvider.weekdayTuesdayGreetings,
            GreetingProvider.weekdayWednesdayGreetings,
            GreetingProvider.weekdayThursdayGreetings,
            GreetingProvider.weekdayFridayGreetings,
            GreetingProvider.weekdayFallbackGreetings,
            GreetingProvider.streakGreetings,
            GreetingProvider.achievementGreetings,
            GreetingProvider.statsGreetings,
            GreetingProvider.libraryGreetings,
        ).flatten().associate { candidate -> candidate.id to candidate.value }

        // Serializer for a whole list of cached history items, not for a single item.
        2 -> ListSerializer(CachedHistoryItem.serializer())

        3 -> ListSerializer(CachedRecommendationItem.serializer())

        // Ids 4 and 6 start their flag at false, and id 5 starts at true.
        4 -> mutableStateOf(false)

        5 -> mutableStateOf(true)

        6 -> mutableStateOf(false)

        // Ids 7 through 10 carry no state and give Unit.
        7 -> Unit

        8 -> Unit

        9 -> Unit

        10 -> Unit

        11 -> mutableStateOf<Any?>(null)

        12 -> mutableStateOf<Any?>(null)

        else -> mutableStateOf<Any?>(null)
    }
}
