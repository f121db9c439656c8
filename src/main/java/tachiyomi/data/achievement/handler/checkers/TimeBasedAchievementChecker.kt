/*
 * Declares a checker class that holds no state and defines no members.
 */
package tachiyomi.data.achievement.handler.checkers

class TimeBasedAchievementChecker {}
