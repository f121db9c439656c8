/*
 * Checks which greeting list GreetingProvider picks at the hour boundaries, and that a long enough
 * reading streak switches to a streak greeting.
 */
package eu.kanade.tachiyomi.ui.home

import java.time.LocalTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GreetingProviderTest {

    @Test
    fun greetingFollowsTheTimeOfDay() {
        // Night runs to 4:59 and morning starts at 5:00; 12:00 is afternoon, 21:59 is still
        // evening, and night starts again at 22:00.
        assertEquals(GreetingProvider.nightGreetings, GreetingProvider.timeOfDayGreetings(LocalTime.of(4, 59)))
        assertEquals(GreetingProvider.morningGreetings, GreetingProvider.timeOfDayGreetings(LocalTime.of(5, 0)))
        assertEquals(GreetingProvider.afternoonGreetings, GreetingProvider.timeOfDayGreetings(LocalTime.of(12, 0)))
        assertEquals(GreetingProvider.eveningGreetings, GreetingProvider.timeOfDayGreetings(LocalTime.of(21, 59)))
        assertEquals(GreetingProvider.nightGreetings, GreetingProvider.timeOfDayGreetings(LocalTime.of(22, 0)))
    }

    @Test
    fun aStreakOfThreeDaysGetsAStreakGreeting() {
        val morning = LocalTime.of(8, 0)
        val streak = GreetingProvider.streakGreetings.map { it.value }
        val morningValues = GreetingProvider.morningGreetings.map { it.value }
        // getGreeting returns a value, so it is checked against each list's values: a streak of 2
        // keeps the morning greeting, and 3 switches to the streak greeting.
        assertTrue(GreetingProvider.getGreeting(currentStreak = 2, time = morning) in morningValues)
        assertTrue(GreetingProvider.getGreeting(currentStreak = 3, time = morning) in streak)
    }
}
