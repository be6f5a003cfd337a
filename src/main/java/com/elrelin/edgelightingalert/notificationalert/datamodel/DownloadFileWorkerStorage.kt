/*
 * Runs as a WorkManager coroutine job that downloads the file given by the "name" and "folder"
 * inputs through StorageConfigUtils. It publishes each progress callback value under the Progress
 * key.
 */
package com.elrelin.edgelightingalert.notificationalert.datamodel

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.elrelin.edgelightingalert.notificationalert.utils.StorageConfigUtils

class DownloadFileWorkerStorage(private val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val name = inputData.getString("name")
        val folder = inputData.getString("folder")
        // If either input key is missing, the work fails without any download attempt.
        if (name != null && folder != null) {
            try {
                StorageConfigUtils.getInstance().downloadBackground(context, name, folder) {
                    setProgressAsync(workDataOf(Progress to it))
                }
                // Success is reported only when downloadBackground returns without throwing. The
                // output reuses the Progress key with 100, so observers can read completion from
                // the output data.
                return Result.success(Data.Builder().putInt(Progress, 100).build())
            } catch (e: Exception) {
                return Result.failure()
            }
        }
        return Result.failure()
    }

    companion object {
        const val Progress = "Progress"
    }
}
