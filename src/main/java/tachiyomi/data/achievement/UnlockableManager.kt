package tachiyomi.data.achievement
