package eu.kanade.tachiyomi.data.track

import kotlinx.coroutines.flow.Flow

/** A tracking service the user signs in to. */
interface Tracker {
    val id: Long

    val name: String

    val isLoggedIn: Boolean

    fun isLoggedInFlow(): Flow<Boolean>

    fun getUsername(): String

    suspend fun login(username: String, password: String)

    fun logout()
}
