package com.elrelin.edgelightingalert.notificationalert.utils

import android.content.Context
import com.elrelin.edgelightingalert.notificationalert.datamodel.character.EdgeCharacterCategory
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileReader
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

/**
 * ====== PET MODE FILE STRUCTURE ======
 * 
 * Firebase Storage: led_edge/pet/
 *   ├── {categoryFolder}/
 *   │   ├── {zipName}
 *   │   ├── {preview}
 *   │   └── ...
 *   └── pet_manifest.json
 * 
 * Local Storage: context.filesDir/pet/
 *   ├── {categoryFolder}/
 *   │   ├── {zipName without .zip}/ (unzipped files)
 *   │   └── ...
 *   └── pet_manifest.json
 * 
 * Manifest Structure: list of categories, each with its folder and characters
 */
object CharacterStorageUtils {

    // ==================== PATH CONSTANTS ====================
    private const val PET_ROOT_PATH = "led_edge/pet" // Gốc pet trên Firebase Storage
    private const val PET_FOLDER = "pet"              // Folder local
    private const val MANIFEST_FILE_NAME = "pet_manifest.json"
    private const val TEST_MANIFEST_FILE_NAME = "pet_manifest_test.json"

    private val storageReference: StorageReference
        get() = FirebaseStorage.getInstance().reference

    private val manifestFileName: String
        get() = MANIFEST_FILE_NAME

    /**
     * Download a pet character zip file from Firebase Storage and unzip to internal storage.
     * @param categoryFolder Folder path for this pet
     * @param zipName Zip file name
     * @return The folder where unzipped content is stored, or null on failure
     */
    suspend fun downloadAndUnzip(context: Context, categoryFolder: String, zipName: String): File? = withContext(Dispatchers.IO) {
        // Any existing content in this folder counts as already downloaded, so no network call is
        // made and the folder is returned as is.
        val outFolder = File(context.filesDir, "$PET_FOLDER/$categoryFolder/${zipName.removeSuffix(".zip")}")
        if (outFolder.listFiles()?.isNotEmpty() == true) return@withContext outFolder
        outFolder.mkdirs()
        // The zip is staged in cacheDir under its own name and removed once it has been extracted.
        val zipFile = File(context.cacheDir, zipName)
        return@withContext try {
            storageReference.child("$PET_ROOT_PATH/$categoryFolder/$zipName")
                .getFile(zipFile).await()
            unzip(zipFile, outFolder)
            zipFile.delete()
            outFolder
        } catch (e: Exception) {
            e.printStackTrace()
            // On any failure the caller gets null and the folder made above is removed with
            // whatever was extracted, so a later call retries.
            outFolder.deleteRecursively()
            null
        }
    }

    /**
     * Download manifest từ led_edge/pet/ root folder
     */
    fun downloadManifest(ctx: Context, onDone: (Boolean) -> Unit) {
        val localFolder = File(ctx.filesDir, PET_FOLDER)
        // getFile writes into this folder, so it must exist before the download starts.
        if (!localFolder.exists()) localFolder.mkdirs()
        val localFile = File(localFolder, manifestFileName)
        // onDone is called once, with true only after the manifest has been written locally.
        storageReference
            .child("$PET_ROOT_PATH/$manifestFileName")
            .getFile(localFile)
            .addOnSuccessListener { onDone(true) }
            .addOnFailureListener { e -> e.printStackTrace(); onDone(false) }
    }

    /**
     * Load categories từ manifest và gán folder của category cho từng character
     * Manifest có structure: [ { folder, characters: [...] }, ... ]
     */
    fun loadCharacterCategories(ctx: Context): List<EdgeCharacterCategory> {
        val manifest = File(File(ctx.filesDir, PET_FOLDER), manifestFileName)
        // Before any manifest has been downloaded there are no categories.
        if (!manifest.exists()) return emptyList()
        return try {
            // The TypeToken keeps the element type, so Gson builds EdgeCharacterCategory items
            // instead of maps.
            val listType = object : TypeToken<List<EdgeCharacterCategory>>() {}.type
            val categories: List<EdgeCharacterCategory> = JsonReader(FileReader(manifest)).use { reader ->
                Gson().fromJson(reader, listType)
            } ?: emptyList()
            // Each character gets its category's folder, which downloadAndUnzip and
            // getPreviewReference need to build storage paths.
            categories.forEach { category ->
                category.characters.forEach { character ->
                    character.categoryFolder = category.folder
                }
            }
            categories
        } catch (e: Exception) {
            // A malformed manifest gives an empty list instead of an exception.
            e.printStackTrace(); emptyList()
        }
    }

    /**
     * Get preview image reference từ led_edge/pet/{categoryFolder}/{preview}
     */
    fun getPreviewReference(categoryFolder: String, preview: String): StorageReference {
        return storageReference.child("$PET_ROOT_PATH/$categoryFolder/$preview")
    }

    /**
     * Unzip helper function, entries are written flat by their file name
     */
    private fun unzip(zipFile: File, destDir: File) {
        ZipInputStream(BufferedInputStream(FileInputStream(zipFile))).use { zis ->
            var entry: ZipEntry? = zis.nextEntry
            while (entry != null) {
                // Only the last path segment is kept, so every file lands directly in destDir; two
                // entries with the same file name in different folders overwrite each other, and
                // the later one wins.
                val entryName = entry.name.substringAfterLast('/')
                // Directory entries and names ending in '/' are skipped.
                if (!entry.isDirectory && entryName.isNotEmpty()) {
                    val outFile = File(destDir, entryName)
                    FileOutputStream(outFile).use { fos ->
                        zis.copyTo(fos)
                    }
                }
                zis.closeEntry()
                entry = zis.nextEntry
            }
        }
    }
}
