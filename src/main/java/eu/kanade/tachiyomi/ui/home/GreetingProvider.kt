package eu.kanade.tachiyomi.ui.home

import dev.icerock.moko.resources.StringResource
import java.time.LocalTime
import kotlin.random.Random
import tachiyomi.i18n.aniyomi.AYMR

/** One greeting the header can show; [id] stays stable across string changes. */
data class GreetingCandidate(
    val id: String,
    val value: StringResource,
)

/**
 * Picks the home header's greeting: a streak greeting while the user keeps a streak of
 * [STREAK_GREETING_MIN_DAYS] days or more, otherwise one for the time of day.
 */
object GreetingProvider {

    /** A streak of this many days or more gets a streak greeting. */
    const val STREAK_GREETING_MIN_DAYS = 3

    val generalGreetings = listOf(
        GreetingCandidate("general_welcome_back", AYMR.strings.aurora_welcome_back),
    )

    val morningGreetings = listOf(
        GreetingCandidate("morning_good", AYMR.strings.home_greeting_morning),
        GreetingCandidate("morning_coffee", AYMR.strings.home_greeting_morning_coffee),
    )

    val afternoonGreetings = listOf(
        GreetingCandidate("afternoon_good", AYMR.strings.home_greeting_afternoon),
        GreetingCandidate("afternoon_break", AYMR.strings.home_greeting_afternoon_break),
    )

    val eveningGreetings = listOf(
        GreetingCandidate("evening_good", AYMR.strings.home_greeting_evening),
        GreetingCandidate("evening_relax", AYMR.strings.home_greeting_evening_relax),
    )

    val nightGreetings = listOf(
        GreetingCandidate("night_late", AYMR.strings.home_greeting_night),
        GreetingCandidate("night_owl", AYMR.strings.home_greeting_night_owl),
    )

    val streakGreetings = listOf(
        GreetingCandidate("streak_keep", AYMR.strings.home_greeting_streak),
    )

    /** Morning 5:00-11:59, afternoon 12:00-16:59, evening 17:00-21:59, night 22:00-4:59. */
    fun timeOfDayGreetings(time: LocalTime): List<GreetingCandidate> = when (time.hour) {
        in 5..11 -> morningGreetings
        in 12..16 -> afternoonGreetings
        in 17..21 -> eveningGreetings
        else -> nightGreetings
    }

    fun getGreeting(
        currentStreak: Int,
        time: LocalTime = LocalTime.now(),
        random: Random = Random.Default,
    ): StringResource {
        val candidates = if (currentStreak >= STREAK_GREETING_MIN_DAYS) {
            streakGreetings
        } else {
            timeOfDayGreetings(time)
        }
        return candidates.random(random).value
    }
}
