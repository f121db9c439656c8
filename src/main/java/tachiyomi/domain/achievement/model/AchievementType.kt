package tachiyomi.domain.achievement.model

/**
 * How an achievement's progress is measured. Stored in the achievements table by name.
 */
enum class AchievementType {
    /** Counts reading or watching events in the achievement's category. */
    QUANTITY,

    /** Counts completed titles in the achievement's category. */
    EVENT,

    /** Days in a row with reading or watching. */
    STREAK,

    /** Uses of one app feature. */
    FEATURE,

    /** App use within an hour window. */
    TIME,

    /** Other achievements unlocked. */
    META,

    /** Library size, genres and sources, measured on the library databases. */
    LIBRARY,
    DIVERSITY,
    BALANCED,

    /** Unlocked directly by the code that finds it. */
    SECRET,
}
