package com.elrelin.edgelightingalert.notificationalert.utils

import android.net.Uri
import java.io.File
import java.io.IOException

/** File helpers for themes, backgrounds and downloaded wallpapers. */
object FileUtils {
    private const val FILE_SCHEME = "file://"

    @JvmStatic
    @Throws(IOException::class)
    fun copyFile(source: File, dest: File) {
        dest.parentFile?.mkdirs()
        source.copyTo(dest, overwrite = true)
    }

    /** Deletes a file, or a folder with all it holds. */
    @JvmStatic
    fun deleteFile(file: File): Boolean = file.deleteRecursively()

    @JvmStatic
    fun fileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    @JvmStatic
    fun hasChild(folder: File, name: String): Boolean = File(folder, name).exists()

    /** A plain absolute path, which Glide needs as a file Uri. */
    @JvmStatic
    fun isFileUri(url: String): Boolean = url.startsWith("/")

    @JvmStatic
    fun toFileUri(path: String): Uri = Uri.fromFile(File(path))

    /** A link stored as a file:// Uri. */
    @JvmStatic
    fun isAssetPath(path: String?): Boolean = path != null && path.startsWith(FILE_SCHEME)

    @JvmStatic
    fun getAssetPath(path: String?): String? = path?.let { Uri.parse(it).path }
}
