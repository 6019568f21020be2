/*
 * Keeps a single AppAuth AuthState per process, cached in an AtomicReference and saved as JSON in
 * private SharedPreferences. getState loads it from preferences on first use. The two update
 * methods change the cached state with an authorization or token result, then pass it to
 * replaceState, which writes it to disk before swapping the cache. A ReentrantLock makes disk
 * reads and writes wait for each other.
 */
package at.apa.pdfwlclient.ui.authentification.appauth

import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.AnyThread
import logging.Logger
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicReference
import java.util.concurrent.locks.ReentrantLock
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.TokenResponse
import org.json.JSONException

/**
 * Manages the in-memory and persistent storage of the authorization state.
 */
class AuthStateManager private constructor(context: Context) {


    /**
     * This private store holds one JSON entry under KEY_STATE.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE)

    /**
     * This lock only orders readState and writeState against each other. The cache relies on the
     * atomic reference instead.
     */
    private val stateLock = ReentrantLock()
    private val cachedState: AtomicReference<AuthState> = AtomicReference<AuthState>()

    /**
     * Returns an instance of [AuthState] which represents the current authorization state. May not be `null`.
     */
    @AnyThread
    fun getState(): AuthState {
        val currentState = cachedState.get()
        if (currentState != null) {
            return currentState
        }
        // If two threads miss the cache at once, both read from disk. compareAndSet lets only the
        // first one install its copy, and the other returns that winner, so all callers share one
        // instance.
        val freshState = readState()
        return if (cachedState.compareAndSet(null, freshState)) {
            freshState
        } else cachedState.get()
    }

    @AnyThread
    fun updateAfterAuthorization(
            response: AuthorizationResponse?,
            ex: AuthorizationException?, ): AuthState {
        Logger.log("OAuth -> updateAfterAuthorization response=$response, ex=$ex")
        // The shared cached instance is changed in place, so anyone holding it sees the change
        // before it is saved.
        val current = getState()
        current.update(response, ex)
        return replaceState(current)
    }

    @AnyThread
    fun updateAfterTokenResponse(response: TokenResponse?,
            ex: AuthorizationException?, ): AuthState {
        Logger.log("OAuth -> updateAfterTokenResponse response=$response, ex=$ex")
        val current = getState()
        current.update(response, ex)
        return replaceState(current)
    }

    @AnyThread
    fun replaceState(state: AuthState): AuthState {
        Logger.log("OAuth -> replace -> $state")
        // The state is saved before the cache is updated. If the commit fails, writeState throws
        // and the cache keeps its previous reference.
        writeState(state)
        cachedState.set(state)
        return state
    }

    @AnyThread
    private fun readState(): AuthState {
        Logger.verbose("OAuth -> readState")
        stateLock.lock()
        return try {
            val currentState: String? = prefs.getString(KEY_STATE, null)
            // A missing key yields a new, empty AuthState.
            if (currentState == null) {
                AuthState()
            } else try {
                AuthState.jsonDeserialize(currentState)
            } catch (ex: JSONException) {
                Logger.warning(
                        "OAuth -> Failed to deserialize stored auth state - discarding",
                    )
                AuthState()
            }
        } finally {
            stateLock.unlock()
        }
    }

    @AnyThread
    private fun writeState(state: AuthState?) {
        Logger.verbose("OAuth -> writeState")
        stateLock.lock()
        try {
            val editor = prefs.edit()
            if (state == null) {
                editor.remove(KEY_STATE)
            } else {
                editor.putString(KEY_STATE, state.jsonSerializeString())
            }
            // commit() writes synchronously and returns whether it succeeded, which lets a failed
            // write reach the caller as an exception.
            if (!editor.commit()) {
                throw IllegalStateException("Failed to write state to shared prefs")
            }
        } finally {
            stateLock.unlock()
        }
    }

    companion object {
        private const val STORE_NAME: String = "AuthState"
        private const val KEY_STATE: String = "state"

        /**
         * The manager is held only weakly, so it can be collected once no caller keeps it. The
         * next getInstance then builds a new one, which reloads from disk.
         */
        private val instanceRef: AtomicReference<WeakReference<AuthStateManager>> =
            AtomicReference(WeakReference(null))

        @AnyThread
        fun getInstance(context: Context): AuthStateManager {
            // The synchronized block stops concurrent first calls from creating two managers. Only
            // the application context is passed in, so no Activity is retained.
            synchronized(instanceRef) {
                var manager: AuthStateManager? = instanceRef.get().get()
                if (manager == null) {
                    manager = AuthStateManager(context.applicationContext)
                    instanceRef.set(WeakReference(manager))
                }
                return manager
            }
        }
    }
}
