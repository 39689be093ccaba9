/*
 * Wraps Play Games services in a singleton that initializes the SDK once with the context from
 * GameSdk, then offers sign-in, achievements, events, leaderboards and saved-game snapshots. Every
 * method that calls Play Games checks initialized first and returns without invoking any callback
 * when it is false; writeSnapshot instead returns a failed Task. Results arrive asynchronously
 * through Task listeners and are passed on to the caller's NoOpTracker or DataCallBack. Built-in
 * screens are started with startActivityForResult, and two of the request codes have getters so
 * the host Activity can match them in onActivityResult. Snapshot conflicts are settled by choosing
 * the newer copy, over a bounded number of rounds.
 */
package com.torrelia.login

import android.app.Activity
import android.graphics.Bitmap
import android.util.Log
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.games.GamesSignInClient
import com.google.android.gms.games.PlayGames
import com.google.android.gms.games.PlayGamesSdk
import com.google.android.gms.games.Player
import com.google.android.gms.games.SnapshotsClient
import com.google.android.gms.games.event.EventBuffer
import com.google.android.gms.games.snapshot.Snapshot
import com.google.android.gms.games.snapshot.SnapshotMetadata
import com.google.android.gms.games.snapshot.SnapshotMetadataChange
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.torrora.android.sdk.GameSdk
import com.torrora.android.sdk.innerbean.DataCallBack
import java.io.IOException

/**
 * As a Kotlin object, the init block runs once, on the first access to any member, so GameSdk must
 * already hold a usable context by then.
 */
object PlayGamesManager {

    /**
     * Passed with the leaderboard screen intent; the host Activity compares it against the
     * requestCode in onActivityResult.
     */
    private val leaderboardRequestCode = 9004
    private val achievementsRequestCode = 9003
    /**
     * Set only by the init block, so a failed initialization is never retried while the process
     * lives.
     */
    private var initialized: Boolean = false

    init {
        try {
            // If the Play Games classes are absent, this throws ClassNotFoundException, which the
            // handler below catches, so initialized stays false.
            Class.forName("com.google.android.gms.games.PlayGamesSdk")
            PlayGamesSdk.initialize(GameSdk.getInstance().context)
            // initialized becomes true only after initialize returns without throwing; every public
            // method checks it first.
            initialized = true
            Log.w("GSPlayGameV2Manager", "init finish")
        } catch (e: Exception) {
            Log.w("GSPlayGameV2Manager", "init ex ${e.message}")
        }
    }

    /**
     * Fetches the signed-in player and reports playerId and displayName, together with the fixed
     * values "null", "" and "17", to onSignInSuccess; a failed lookup goes to onSignInFailed with
     * "17" and the exception message.
     */
    private fun loadCurrentPlayer(activity: Activity, client: GamesSignInClient,callback: NoOpTracker?) {
        PlayGames.getPlayersClient(activity).currentPlayer
            .addOnCompleteListener{ task ->
                if (!task.isSuccessful) {
                    Log.e("GSPlayGameV2Manager", "Get player failed: ${task.exception?.message}")
                    callback?.onSignInFailed("17", task.exception?.message)
                    return@addOnCompleteListener
                }
                Log.d("GSPlayGameV2Manager", "login success " + task.result.playerId)
                val player: Player = task.result
                callback?.onSignInSuccess(player.playerId,player.displayName,"null","","17");
            }
    }


    /**
     * Checks for an existing authentication first and starts the interactive sign-in only when
     * that check fails or reports not authenticated. Both successful paths finish in
     * loadCurrentPlayer, so the callback always receives player details and never just a flag.
     */
    fun signIn(activity: Activity,callback: NoOpTracker?) {
        if(!initialized){
            return
        }
        val client: GamesSignInClient = PlayGames.getGamesSignInClient(activity)
        client.isAuthenticated.addOnCompleteListener{
            if (it.isSuccessful && it.result.isAuthenticated) {
                loadCurrentPlayer(activity, client,callback)
            } else {
                client.signIn()
                    .addOnCompleteListener{
                        if (it.isSuccessful && it.result.isAuthenticated) {
                            loadCurrentPlayer(activity, client,callback)
                        } else {
                            // The callback receives the exception message, or a fixed text when the
                            // task failed without an exception.
                            if (it.exception != null) {
                                Log.e("GSPlayGameV2Manager", "Sign-in failed: ${it.exception?.message}")
                                callback?.onSignInFailed("17",it.exception?.message);
                            }else{
                                Log.e("GSPlayGameV2Manager", "Sign-in failed: Unknown error")
                                callback?.onSignInFailed("17","failed: Unknown error");
                            }
                        }
                    }
            }
        }
    }

    /**
     * Only a success listener is attached, so if the intent cannot be fetched, nothing is shown
     * and nothing is reported.
     */
    fun showAchievements(activity: Activity) {
        if(!initialized){
            return
        }
        val achievementsClient = PlayGames.getAchievementsClient(activity)
        achievementsClient.achievementsIntent
            .addOnSuccessListener{intent ->
                activity.startActivityForResult(intent, achievementsRequestCode)
            }
    }

    @JvmStatic
    fun getAchievementsRequestCode(): Int {
        return achievementsRequestCode
    }

    /**
     * isIncrement chooses between adding steps to an incremental achievement and unlocking it;
     * steps is ignored on the unlock path. The returned Task is not observed, so the caller never
     * learns the outcome.
     */
    fun unlockOrIncrementAchievement(activity: Activity,isIncrement:Boolean,achievementsID:String,steps:Int) {
        if(!initialized){
            return
        }
        if(isIncrement){
            PlayGames.getAchievementsClient(activity).increment(achievementsID,steps)
        }else{
            PlayGames.getAchievementsClient(activity).unlock(achievementsID)
        }
    }

    /**
     * Loads all events with forceReload set to true. On success, the EventBuffer is taken from the
     * AnnotatedData wrapper. On failure, the status is the ApiException status code, or
     * DEVELOPER_ERROR when the exception is of another type or absent. For example, an
     * ApiException with status 7 produces "Error loading events 7".
     */
    fun loadEvents(activity: Activity, callBack: DataCallBack<EventBuffer>?) {
        if(!initialized){
            return
        }
        PlayGames.getEventsClient(activity)
            .load(true)
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    callBack?.onSuccess(it.result?.get()!!)
                } else {
                    val apiException: ApiException? = it.exception as? ApiException
                    val status = if (apiException != null) {
                        apiException.statusCode
                    } else {
                        CommonStatusCodes.DEVELOPER_ERROR
                    }
                    callBack?.onFailure("Error loading events $status")
                    Log.d("GSPlayGameV2Manager", "Error loading events $status")
                }
            }

    }

    /**
     * Works like loadEvents, but the spread operator passes eventIds as the varargs of loadByIds,
     * so an empty array sends no IDs. Failures produce the same status message.
     */
    fun loadEventsByIds(activity: Activity, eventIds: Array<String>, callBack: DataCallBack<EventBuffer>?) {
        if(!initialized){
            return
        }
        PlayGames.getEventsClient(activity)
            .loadByIds(true, *eventIds)
            .addOnCompleteListener {
                if (it.isSuccessful) {
                    callBack?.onSuccess(it.result?.get()!!)
                } else {
                    val apiException: ApiException? = it.exception as? ApiException
                    val status = if (apiException != null) {
                        apiException.statusCode
                    } else {
                        CommonStatusCodes.DEVELOPER_ERROR
                    }
                    callBack?.onFailure("Error loading events $status")
                    Log.d("GSPlayGameV2Manager", "Error loading events $status")
                }
            }

    }

    /**
     * Adds eventCount to the event without waiting for or checking the result.
     */
    fun incrementEvent(activity: Activity, eventId: String, eventCount: Int) {
        if(!initialized){
            return
        }
        PlayGames.getEventsClient(activity).increment(eventId,eventCount);
    }
    /**
     * Shows the leaderboard screen for a single leaderboardId; as with achievements, a failure to
     * get the intent is silent.
     */
    fun showLeaderboard(activity: Activity, leaderboardId: String) {
        if(!initialized){
            return
        }
        PlayGames.getLeaderboardsClient(activity)
            .getLeaderboardIntent(leaderboardId)
            .addOnSuccessListener{intent ->
                activity.startActivityForResult(intent, leaderboardRequestCode)
            }
    }

    @JvmStatic
    fun getLeaderboardRequestCode(): Int {
        return leaderboardRequestCode
    }

    /**
     * 排行榜分数提交
     */
    fun submitLeaderboardScore(activity: Activity,leaderBoardID: String,number: Long) {
        if(!initialized){
            return
        }
        // The score is submitted without waiting for the result, so a rejected submission is not
        // reported back.
        PlayGames.getLeaderboardsClient(activity)
            .submitScore(leaderBoardID, number)
    }

    /**
     * 显示进度列表
     */

    fun showSelectSnapshot(activity: Activity, title: String, allowAddButton: Boolean,
                                    allowDelete: Boolean, maxNumberOfSavedGamesToShow: Int) {
        if(!initialized){
            return
        }
        val snapshotsClient = PlayGames.getSnapshotsClient(activity)
            // The snapshot picker uses the literal request code 9009, which has no getter here, so
            // the host must match that value directly. The chosen snapshot comes back in the
            // Activity result, not through this method.
            snapshotsClient.getSelectSnapshotIntent(title, allowAddButton, allowDelete, maxNumberOfSavedGamesToShow)
            .addOnSuccessListener { intent ->
                activity.startActivityForResult(intent, 9009)
            }
    }

    /**
     * Opens the named snapshot, creating it if it is missing, then writes the bytes, sets the
     * cover image and description, and commits. The commit Task is returned so the caller can
     * chain on the resulting metadata. If open failed, reading task.result throws inside
     * continueWithTask and the returned Task fails with that error. If open returned a conflict,
     * data is null and the Task fails with "result data is null".
     */
    fun writeSnapshot(activity: Activity,fileName: String,bytes: ByteArray?,
                               coverImage: Bitmap,desc: String): Task<SnapshotMetadata> {
        if(!initialized){
            return Tasks.forException(Exception("not init"))
        }
        val snapshotsClient = PlayGames.getSnapshotsClient(activity)

        return snapshotsClient.open(fileName,true)
            .continueWithTask { task ->
                val dataOrConflict = task.result
                if (dataOrConflict == null) {
                    return@continueWithTask Tasks.forException(Exception("snapshotsClient open result is null"))
                }
                val snapshot = dataOrConflict.data
                if (snapshot != null) {
                    // A null bytes argument leaves the existing contents unchanged, so only the
                    // cover image and description are updated.
                    bytes?.let { snapshot.snapshotContents.writeBytes(bytes) }
                    val metadataChange = SnapshotMetadataChange.Builder()
                        .setCoverImage(coverImage)
                        .setDescription(desc).build()
                    val snapTask = snapshotsClient.commitAndClose(snapshot,metadataChange)
                    if(snapTask!=null){
                        return@continueWithTask snapTask;
                    }
                }
                return@continueWithTask  Tasks.forException(Exception("result data is null"))
            }
            .addOnFailureListener { e ->
                e.printStackTrace()
                // The listener only logs; the same failure still reaches whoever observes the
                // returned Task.
                Log.e("GSPlayGameV2Manager", "Error while writeSnapshot opening Snapshot.", e)
            }
    }

    /**
     * Opens the snapshot under the given conflict policy and reads its contents. The continuation
     * yields null when open returned a conflict or the read threw IOException. Because success
     * also requires a non-null result, those cases reach onFailure with no exception, so the
     * message is the string "null". If open itself failed, task.result throws, the continuation
     * fails, and onFailure gets that error's message.
     */
    fun loadSnapshotBytes(activity: Activity,fileName: String,conflictPolicy:Int,callBack: DataCallBack<ByteArray>){
        if(!initialized){
            return
        }
        val snapshotsClient = PlayGames.getSnapshotsClient(activity)
        snapshotsClient.open(fileName,true,conflictPolicy)
            .addOnFailureListener {e ->
                Log.e("GSPlayGameV2Manager", "Error while loadSnapshotByteArray opening Snapshot.", e)
            }
            .continueWith { task ->
                val snapshot = task.result?.data
                if (snapshot != null) {
                    try {
                        val data = snapshot.snapshotContents?.readFully()
                        return@continueWith data
                    } catch (e: IOException) {
                        Log.e("GSPlayGameV2Manager", "Error while reading Snapshot.", e)
                    }
                }
                null
            }
            .addOnCompleteListener {task ->
                Log.d("GSPlayGameV2Manager", "loadSnapshotByteArray onComplete")
                if(task.isSuccessful && task.result!=null){
                    callBack.onSuccess(task.result)
                }else{
                    Log.e("GSPlayGameV2Manager", "loadSnapshotByteArray onComplete ${task.exception?.message}")
                    callBack.onFailure("${task.exception?.message}")
                }
            }

    }

    /**
     * Passes the raw DataOrConflict to the caller, who can check isConflict and hand it to
     * resolveConflicts. A failure's message goes through toString, so a missing message arrives as
     * "null".
     */
    fun loadSnapshot(activity: Activity, fileName: String, conflictPolicy:Int,callBack: DataCallBack<SnapshotsClient.DataOrConflict<Snapshot>>) {
        if(!initialized){
            return
        }
        val snapshotsClient = PlayGames.getSnapshotsClient(activity);
        snapshotsClient.open(fileName,true,conflictPolicy)
            .addOnSuccessListener {task ->
                callBack.onSuccess(task!!)
            }
            .addOnFailureListener { e ->
                Log.e("GSPlayGameV2Manager", "Error while loadSnapshot opening Snapshot.", e)
                callBack.onFailure(e.message.toString())
            }
    }

    /**
     * Starts the resolution loop with a retry count of 0.
     */
    fun resolveConflicts(activity: Activity, dataOrConflict: SnapshotsClient.DataOrConflict<Snapshot>, callBack: DataCallBack<Snapshot>) {
        if(!initialized){
            return
        }
        resolveSnapshotConflict(activity, dataOrConflict, 0, callBack)
    }
    /**
     * A result that is not a conflict ends the loop and delivers its data. Otherwise one of the
     * two versions is sent to resolveConflict; the conflict's own snapshot is kept when the
     * timestamps are equal.
     */
    private fun resolveSnapshotConflict(activity: Activity, dataOrConflict: SnapshotsClient.DataOrConflict<Snapshot>, count: Int, callBack: DataCallBack<Snapshot>) {
        if(!initialized){
            return
        }
        if (!dataOrConflict.isConflict) {
            callBack.onSuccess(dataOrConflict.data)
            return
        }
        val conflict = dataOrConflict.conflict
        var snapshot = conflict!!.snapshot
        val conflictSnapshot = conflict.conflictingSnapshot
        // Resolve between conflicts by selecting the newest of the
        // conflicting snapshots.
        if (snapshot.metadata.lastModifiedTimestamp
            < conflictSnapshot.metadata.lastModifiedTimestamp) {
            snapshot = conflictSnapshot
        }
        // Resolving may return a further conflict, so each result goes back through
        // retryResolveConflict together with the current count.
        PlayGames.getSnapshotsClient(activity)
            .resolveConflict(conflict.conflictId, snapshot)
            .continueWith { task -> retryResolveConflict(count, activity, callBack, task) }
    }
    /**
     * A failed resolution ends the loop with the exception message. A success at a count below 10
     * feeds the new result back into resolveSnapshotConflict, which reports success once no
     * conflict remains. Tracing from 0, resolveConflict can be called for counts 0 through 10,
     * eleven times in all; the result reaching count 10 is reported as a failure without being
     * checked.
     */
    private fun retryResolveConflict(count: Int, activity: Activity, callBack: DataCallBack<Snapshot>, task: Task<SnapshotsClient.DataOrConflict<Snapshot>>) {
        if (!task.isSuccessful) {
            Log.e("GSPlayGameV2Manager", "resolveConflict failed: ${task.exception?.message}")
            callBack.onFailure("${task.exception?.message}")
            return
        }
        if(count < 10){
            resolveSnapshotConflict(activity, task.result, count+1, callBack)
        }else{
            Log.d("GSPlayGameV2Manager", "Could not resolve snapshot conflicts")
            callBack.onFailure("Could not resolve snapshot conflicts")
        }

    }
}
