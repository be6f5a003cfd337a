/*
 * WorkManager worker that copies the bytes at a given URL into filesDir/folder/name. doWork takes
 * the url, name and folder from inputData and calls downloadFile only when all three are present;
 * downloadFile creates the folder if needed and streams the body in 1 KB chunks.
 */
package com.elrelin.edgelightingalert.notificationalert.datamodel

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL

class DownloadFileWorker(private val context: Context, workerParams: WorkerParameters): Worker(context, workerParams) {
    private fun downloadFile(urlString : String,name : String,folder : String) {
        val url = URL(urlString)
        val conn = url.openConnection()
        conn.connect()

        val input: InputStream = BufferedInputStream(url.openStream())
        val localstorage = File(context.filesDir, folder)
        if(!localstorage.exists())
            localstorage.mkdirs()
        // An existing file with this name is overwritten.
        val outs = FileOutputStream(File(localstorage,name))
        val data = ByteArray(1024)
        var count: Int
        // read returns -1 at end of stream; only the first count bytes of the buffer are written.
        // Both streams are closed however the copy ends.
        try {
            while (input.read(data).also { count = it } != -1) {
                outs.write(data, 0, count)
            }
            outs.flush()
        } finally {
            outs.close()
            input.close()
        }
    }

    override fun doWork(): Result {
        val urlString = inputData.getString("url")
        val name = inputData.getString("name")
        val folder = inputData.getString("folder")
        if(urlString != null && name != null && folder != null)
        {
            try {
                downloadFile(urlString,name,folder)
            } catch (e: Exception) {
                // Any exception, such as a malformed URL or an I/O error, fails the work, and
                // WorkManager does not retry a failure.
                return Result.failure()
            }
        }
        // Missing inputs skip the download but still report success.
        return Result.success()
    }
}
