/*
 * Wraps Google Play Games Services v2 sign-in, achievements, events and leaderboards in one
 * singleton. The init block runs on first use of the object and initializes PlayGamesSdk with
 * SessionManager's context. If that throws, initialized stays false and every public call returns
 * without acting or calling back. Each call gets a fresh client from PlayGames for the given
 * activity and works through Tasks. Sign-in results go to an EmptyEventListener and event loads to
 * a DataCallBack. The achievement and leaderboard screens start for a result with the request
 * codes exposed by the two getters.
 */
package com.torrora.android.sdk.account

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.games.AnnotatedData
import com.google.android.gms.games.GamesSignInClient
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesSdk
import com.google.android.gms.games.Player
import com.google.android.gms.games.event.EventBuffer
import com.google.android.gms.tasks.OnCompleteListener
import com.torrora.android.sdk.SessionManager
import com.torrora.android.sdk.innerbean.DataCallBack

/**
 * Google Play Games v2 wrapper: sign-in, achievements, events and leaderboards.
 */
object PlayGamesManager {
    /**
     * Request codes for the leaderboard and achievement screens; an activity's onActivityResult
     * can match them against the getters.
     */
    private val leaderboardRequestCode = 9004;
    private val achievementRequestCode = 9003;
    /**
     * Set only by the init block; it stays false when the class lookup or the initialization
     * throws.
     */
    private var initialized = false;

    @JvmStatic
    fun getAchievementRequestCode(): Int {
        return achievementRequestCode;
    }

    @JvmStatic
    fun getLeaderboardRequestCode(): Int {
        return leaderboardRequestCode;
    }

    init {
        try {
            // Throws ClassNotFoundException, caught below, when the games library is not packaged,
            // before PlayGamesSdk is touched.
            Class.forName("com.google.android.gms.games.PlayGamesSdk")
            PlayGamesSdk.initialize(SessionManager.getInstance().getContext())
            initialized = true
            Log.w("GSPlayGameV2Manager", "init finish")
        } catch (e: Exception) {
            Log.w("GSPlayGameV2Manager", "init ex " + e.message)
        }
    }

    /**
     * The silent authentication check runs first, and the interactive sign-in is shown only when
     * it reports not authenticated. Failures go to listener.onSignInFailed with "17", and success
     * goes through loadCurrentPlayer.
     */
    fun signIn(activity: Activity, listener: EmptyEventListener?) {
        // Returns without notifying the listener when the SDK did not initialize.
        if (!initialized) return
        val gamesSignInClient = PlayGames.getGamesSignInClient(activity)
        val checkAuthTask = gamesSignInClient.isAuthenticated()

        checkAuthTask.addOnCompleteListener { task ->
            val isAuthenticated = task.isSuccessful && task.result.isAuthenticated
            // A failed check task also counts as not authenticated, so it falls through to the
            // interactive sign-in instead of reporting an error.
            if (isAuthenticated) {
                loadCurrentPlayer(activity,gamesSignInClient,listener)
            } else {
                gamesSignInClient.signIn().addOnCompleteListener { task ->
                    val signInSuccessful = task.isSuccessful && task.result.isAuthenticated
                    if (signInSuccessful) {
                        loadCurrentPlayer(activity,gamesSignInClient,listener)
                    } else {
                        // A task that finishes unauthenticated without an exception still reports
                        // a failure, using the fixed "Unknown error" text.
                        if (task.exception != null) {
                            Log.e("GSPlayGameV2Manager", "Sign-in failed: " + task.exception?.message)
                            listener?.onSignInFailed("17", task.exception?.message)
                        } else {
                           Log.e("GSPlayGameV2Manager", "Sign-in failed: " + "Unknown error")
                            listener?.onSignInFailed("17", "failed: " + "Unknown error")
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the signed-in player and passes its playerId and displayName to onSignInSuccess,
     * followed by the literal strings "null" and "" and the same "17" used for failures. A failed
     * fetch goes to onSignInFailed.
     */
    private fun loadCurrentPlayer(activity: Activity,gamesSignInClient: GamesSignInClient, listener: EmptyEventListener?){
        PlayGames.getPlayersClient(activity).currentPlayer
            .addOnCompleteListener(OnCompleteListener<Player> { task ->
                if (!task.isSuccessful) {
                    Log.e("GSPlayGameV2Manager", "Load player failed: " + task.exception?.message)
                    listener?.onSignInFailed("17", task.exception?.message ?: "failed: " + "Unknown error")
                    return@OnCompleteListener
                }
                Log.d("GSPlayGameV2Manager", "login success " + task.result.playerId)
                val player = task.result
                listener?.onSignInSuccess(
                    player.playerId,
                    player.displayName,
                    "null",
                    "",
                    "17"
                )
            })
    }


    fun showAchievements(activity: Activity){
        if (!initialized) return
        val intentTask = PlayGames.getAchievementsClient(activity).getAchievementsIntent()
        intentTask.addOnSuccessListener(AchievementLauncher(activity))
    }

    fun updateAchievement(activity: Activity,isIncrement: Boolean,achievementsID: String,currentSteps: Int){
        if (!initialized) return
        // With isIncrement the achievement advances by currentSteps, added to its progress;
        // otherwise it is unlocked and currentSteps is ignored. Neither path reports a result.
        if(isIncrement){
            PlayGames.getAchievementsClient(activity).increment(achievementsID, currentSteps);
        }else {
            PlayGames.getAchievementsClient(activity).unlock(achievementsID);
        }
    }

    fun loadEvents(activity: Activity,backCall: DataCallBack<EventBuffer>?){
        if (!initialized) {
            return
        }
        // Passing true asks for fresh data instead of a cached copy.
        PlayGames.getEventsClient(activity).load(true)
            .addOnCompleteListener(OnCompleteListener<AnnotatedData<EventBuffer>> { task ->
                if (task.isSuccessful) {
                    if(backCall != null){
                        backCall.onSuccess(task.result?.get()!!)
                    }
                } else {
                    // The code defaults to 10 and takes the status code only for an ApiException;
                    // any other exception yields "Error loading events 10".
                    var errCode = 10;
                    if (task.exception is ApiException) {
                        errCode = (task.exception as ApiException).statusCode;
                    }
                    backCall?.onFailure("Error loading events $errCode");
                    Log.d("GSPlayGameV2Manager", "Error loading events $errCode")
                }
            })
    }
    fun loadEventsByIds(activity: Activity,requestedEventIds: Array<String>,backCall: DataCallBack<EventBuffer>?){
        if (!initialized) {
            return
        }
        // The spread operator passes the id array as varargs; handling otherwise matches
        // loadEvents, including the error-code fallback.
        PlayGames.getEventsClient(activity).loadByIds(true,*requestedEventIds)
            .addOnCompleteListener(OnCompleteListener<AnnotatedData<EventBuffer>> { task ->
                if (task.isSuccessful) {
                    if(backCall != null){
                        backCall.onSuccess(task.result?.get()!!)
                    }
                } else {
                    var errCode = 10;
                    if (task.exception is ApiException) {
                        errCode = (task.exception as ApiException).statusCode;
                    }
                    backCall?.onFailure("Error loading events $errCode");
                    Log.d("GSPlayGameV2Manager", "Error loading events $errCode")
                }
            })
    }

    fun incrementEvent(activity: Activity,requestedEventId: String,incrementAmount: Int){
        if (!initialized) {
            return
        }
        // Nothing is reported back to the caller.
        PlayGames.getEventsClient(activity).increment(requestedEventId, incrementAmount);
    }

    fun showLeaderboard(activity: Activity,leaderboardIDs: String){
        if (!initialized) return
        val leaderboardsClient = PlayGames.getLeaderboardsClient(activity)
        val intentTask = leaderboardsClient.getLeaderboardIntent(leaderboardIDs)
        // The screen opens only on a successful intent fetch; a failure has no listener, so
        // nothing happens.
        intentTask.addOnSuccessListener(LeaderboardLauncher(activity))
    }

    fun submitLeaderboardScore(activity: Activity,leaderBoardID: String,score: Long){
        if (!initialized) return
        // The score is submitted without waiting for or reporting the outcome.
        PlayGames.getLeaderboardsClient(activity).submitScore(leaderBoardID, score);
    }


    /**
     * Function objects used as success listeners; each starts its screen for a result, so the
     * matching request code returns to the same activity.
     */
    private class AchievementLauncher(private val activity: Activity) : (Intent) -> Unit {
        override operator fun invoke(intent: Intent) {
            activity.startActivityForResult(intent, achievementRequestCode)
        }
    }

    private class LeaderboardLauncher(private val activity: Activity) : (Intent) -> Unit {
        override operator fun invoke(intent: Intent) {
            activity.startActivityForResult(intent, leaderboardRequestCode)
        }
    }
}
