/*
 * Keeps JSON configuration and wallpaper or background files under the app's files directory and
 * fetches them from Firebase Storage. The download methods write a tree file or config into a
 * filesDir subfolder, and the read methods parse those files with Gson, giving null when a file is
 * missing or cannot be parsed. getLedEdgeWallpapers and getWallpaperList put fixed built-in
 * entries first, append the parsed wallpaper tree, then attach icons by matching each borderShape
 * against the asset categories. The wallpaper tree must have been downloaded before these lists
 * can contain remote entries. One shared instance comes from getInstance, and the class itself
 * holds no fields.
 */
package com.elrelin.edgelightingalert.notificationalert.utils

import android.content.Context
import android.os.Build
import com.elrelin.edgelightingalert.lighting.models.LogInfo
import com.elrelin.edgelightingalert.lighting.ultis.IconUtils
import com.elrelin.edgelightingalert.notificationalert.datamodel.BackgroundThumbnail
import com.elrelin.edgelightingalert.notificationalert.datamodel.LedEdgeWallpaper
import com.elrelin.edgelightingalert.notificationalert.datamodel.MagicalWallpaper
import com.google.firebase.storage.FileDownloadTask
import com.google.firebase.storage.FirebaseStorage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import java.io.File
import java.io.FileReader
import java.io.IOException

/**
 * The private constructor and the eagerly built companion INSTANCE make getInstance return the
 * same object on every call.
 */
class StorageConfigUtils private constructor() {
    /**
     * The TypeToken subclass keeps the generic element type, which erasure would otherwise lose,
     * so Gson builds LedEdgeWallpaper objects instead of maps.
     */
    private class WallpaperListType : TypeToken<List<LedEdgeWallpaper>>()

    private class BackgroundThumbnailListType : TypeToken<List<BackgroundThumbnail>>()

    companion object {
        const val CLOUD_CONFIG_FOLDER = "cloud_config"
        const val BACKGROUND_FOLDER = "background"
        const val WALLPAPER_FOLDER = "wallpaper"
        const val CONFIG_FILE_NAME = "config.json"

        private const val LED_EDGE_FOLDER: String = "led_edge"
        /**
         * The LED_EDGE_* values are Firebase Storage reference paths, while the plain folder
         * constants name subfolders of filesDir. For example, LED_EDGE_WALLPAPER_PATH resolves to
         * "led_edge/wallpaper".
         */
        const val LED_EDGE_BACKGROUND_PATH: String = "$LED_EDGE_FOLDER/background"
        const val LED_EDGE_CONFIG_PATH: String = "$LED_EDGE_FOLDER/config"

        const val LED_EDGE_WALLPAPER_PATH: String = "$LED_EDGE_FOLDER/wallpaper"

        const val VIDEO_FOLDER: String = "video"
        const val VIDEO_THUMBNAIL_FOLDER: String = "video_thumbnail"
        const val BACKGROUND_TREE_FILE: String = "background_tree.json"
        const val WALLPAPER_TREE_FILE: String = "wallpaper_tree.json"
        const val FOLDER_KEY: String = "folder"
        const val URL_KEY: String = "url"
        const val NAME_KEY: String = "name"

        const val LOG_TAG: String = "ConfigUtils"

        private val INSTANCE = StorageConfigUtils()

        fun getInstance() = INSTANCE
    }

    /**
     * Mutates the list in place. Each entry whose borderShape is not "line" is split by
     * IconUtils.parseTypeParts into a category and a name, and the matching asset icon is
     * assigned. The loops never break, so when several icons match, the last one wins. When
     * nothing matches, icon is left as it was.
     */
    private fun attachIcons(context: Context, list: MutableList<LedEdgeWallpaper>) {
        val categories = IconUtils.loadCategories(context)
        list.forEach {
            if (it.borderShape != "line") {
                val typeParts = IconUtils.parseTypeParts(it.borderShape)
                if (typeParts.size < 2) {
                    // This skips only the current element, like continue, so a malformed
                    // borderShape leaves that entry without an icon.
                    return@forEach
                }
                val category = typeParts[0]
                val name = typeParts[1]
                for (cateItem in categories) {
                    val (assetCateName, iconList) = cateItem
                    if (assetCateName != null && assetCateName == category) {
                        for (item in iconList) {
                            if (item.name != null && item.name == name) {
                                it.icon = item
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the tree file is absent or parsing throws.
     */
    private fun readWallpaperTree(context: Context): MutableList<LedEdgeWallpaper>? {
        val configFile = File(context.filesDir, "$WALLPAPER_FOLDER/$WALLPAPER_TREE_FILE")
        var wallpapers: MutableList<LedEdgeWallpaper>? = null
        val type = WallpaperListType().type
        if (configFile.exists()){
            val gson = Gson()
            try {
                // use closes the reader and its FileReader even when parsing fails. The catch then
                // prints the error and leaves wallpapers null.
                JsonReader(FileReader(configFile)).use { reader ->
                    wallpapers = gson.fromJson<MutableList<LedEdgeWallpaper>?>(reader, type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return wallpapers
    }

    /**
     * Two built-in entries come first: the colour entry is free and the gallery entry is pro.
     */
    fun getLedEdgeWallpapers(context: Context): MutableList<LedEdgeWallpaper> {
        val ledEdgeWallpapers: MutableList<LedEdgeWallpaper> = ArrayList<LedEdgeWallpaper>()
        ledEdgeWallpapers.add(
            LedEdgeWallpaper(
                "type_background_color",
                "", "", "", isPro = false
            )
        )
        ledEdgeWallpapers.add(
            LedEdgeWallpaper(
                "type_background_gallery",
                "", "", "", isPro = true
            )
        )

        val wallpapers = readWallpaperTree(context)
        wallpapers?.let { wList ->
            // The first three wallpapers of each category are free, the rest are pro.
            var prevCate = ""
            var count = 0
            // Categories A,A,A,A,B,B give count 0,1,2,3 for the first run, so isPro is
            // false,false,false,true. At the first B the else branch resets count to 1 and marks
            // it free. Runs are counted only across consecutive entries, so a category that
            // appears again later in the tree starts a new set of three free entries.
            wList.forEachIndexed { index, it ->
                if (index == 0) {
                    prevCate = it.category
                }
                if (prevCate == it.category) {
                    it.isPro = count > 2
                    count++
                } else {
                    prevCate = it.category
                    it.isPro = false
                    count = 1
                }
            }
            // Tree entries are appended after the two built-ins, so the built-ins stay at indices
            // 0 and 1.
            ledEdgeWallpapers.addAll(wList)
        }

        attachIcons(context, ledEdgeWallpapers)

        return ledEdgeWallpapers
    }

    /**
     * downloadCloudConfig uses this to skip the download when config.json is already present.
     */
    private fun hasCloudConfig(context: Context): Boolean {
        val configFolder = File(context.filesDir, CLOUD_CONFIG_FOLDER)
        return FileUtils.hasChild(configFolder, CONFIG_FILE_NAME)
    }

    /**
     * Parse errors are caught and printed, so a missing or unreadable file gives null rather than
     * an exception.
     */
    @Throws(IOException::class)
    fun loadCloudConfig(context: Context): LogInfo? {
        val configFile = File(context.filesDir, "$CLOUD_CONFIG_FOLDER/$CONFIG_FILE_NAME")
        var config: LogInfo? = null
        if (configFile.exists()) {
            val gson = Gson()
            try {
                JsonReader(FileReader(configFile)).use { reader ->
                    config = gson.fromJson<LogInfo>(reader, LogInfo::class.java)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return config
    }

    /**
     * Reads the tree written by downloadBackgroundTree. It returns null until that file exists or
     * when parsing fails.
     */
    fun loadBackgroundThumbnails(context: Context): MutableList<BackgroundThumbnail>? {
        val thumbnailFile = File(context.filesDir, "$BACKGROUND_FOLDER/$BACKGROUND_TREE_FILE")

        var thumbnails: MutableList<BackgroundThumbnail>? = null
        val type = BackgroundThumbnailListType().type
        if (thumbnailFile.exists()) {
            val gson = Gson()
            try {
                JsonReader(FileReader(thumbnailFile)).use { reader ->
                    thumbnails = gson.fromJson<MutableList<BackgroundThumbnail>?>(reader, type)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return thumbnails
    }

    /**
     * Unlike getLedEdgeWallpapers, this method never sets isPro: built-ins keep the constructor
     * default and tree entries keep their parsed values.
     */
    fun getWallpaperList(context: Context): MutableList<LedEdgeWallpaper> {
        val list: MutableList<LedEdgeWallpaper> = ArrayList<LedEdgeWallpaper>()
        list.apply {
            add(
                LedEdgeWallpaper(
                    "type_background_color",
                    "", "", ""
                )
            )
            add(
                LedEdgeWallpaper(
                    "type_background_gallery",
                    "", "", ""
                )
            )
            // TIRAMISU is API 33. Below it there are four built-ins instead of three, which moves
            // where the tree entries start.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU){
                add(
                    LedEdgeWallpaper(
                        "type_background_wallpaper", "",
                        "", ""
                    )
                )
            }
            add(
                LedEdgeWallpaper(
                    "type_background_current_image",
                    "", "", ""
                )
            )
        }

        val wallpapers = readWallpaperTree(context)
        wallpapers?.let { wList ->
            list.addAll(wList)
        }

        attachIcons(context, list)

        return list
    }

    /**
     * Removes the filesDir/wallpaper/<name> entry, the same path hasBackgroundFile inspects. Any
     * exception is printed and swallowed.
     */
    fun deleteWallpaper(context: Context, item: LedEdgeWallpaper) {
        try {
            val wallpaper = File(context.filesDir, "$WALLPAPER_FOLDER/${item.name}")
            if (wallpaper.exists()) {
                FileUtils.deleteFile(wallpaper)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The image and the video are checked separately, so a missing image does not stop the video
     * from being deleted. An exception on the first deletion does skip the second.
     */
    fun deleteBackground(context: Context, item: MagicalWallpaper) {
        try {
            val wallpaper = File(context.filesDir, "$BACKGROUND_FOLDER/${item.folder}/${item.image_name}")
            if (wallpaper.exists()) {
                FileUtils.deleteFile(wallpaper)
            }
            val video = File(context.filesDir, "$BACKGROUND_FOLDER/${item.folder}/${item.video_name}")
            if (video.exists()) {
                FileUtils.deleteFile(video)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True only when the wallpaper/<name> folder exists and has a direct child named
     * backgroundName. File.list returns null for a non-directory or on I/O error, and that case
     * counts as false.
     */
    fun hasBackgroundFile(context: Context, item: LedEdgeWallpaper): Boolean {
        val folder = File(context.filesDir, "$WALLPAPER_FOLDER/${item.name}")
        if (folder.exists()) {
            val list = folder.list()
            if (list.isNullOrEmpty()){
                return false
            } else {
                return list.any { it == item.backgroundName }
            }
        } else {
            return false
        }
    }

    /**
     * Runs on the IO dispatcher and stores remote led_edge/wallpaper/<fileName> at
     * filesDir/wallpaper/<folder>/<fileName>. await suspends until the task finishes and throws if
     * it failed.
     */
    suspend fun downloadBackground(
        context: Context,
        fileName: String,
        folder: String,
        onProgress: (progress: Int) -> Unit
    ) {
        withContext(Dispatchers.IO) {
            val downloadFolder = File(context.filesDir, "$WALLPAPER_FOLDER/$folder")

            val localFile = File(downloadFolder, fileName)
            val storage = FirebaseStorage.getInstance()
            val downloadRef = storage.reference.child(LED_EDGE_WALLPAPER_PATH)

            if (!downloadFolder.exists()) {
                // mkdirs also creates the wallpaper parent folder if it does not exist yet.
                downloadFolder.mkdirs()
            }

            downloadRef.child(fileName).getFile(localFile)
                .addOnSuccessListener {
                }
                .addOnFailureListener {
                }
                .addOnProgressListener {
                    // For example, 512 of 2048 bytes gives 25. Only positive percentages reach
                    // onProgress, so the zero reported at start is dropped.
                    val progress = (it.bytesTransferred.toFloat() * 100.0 / it.totalByteCount.toFloat()).toInt()
                    if (progress > 0) {
                        onProgress(progress)
                    }
                }.await()
        }
    }

    /**
     * Reports whether the file that readWallpaperTree parses is already stored locally.
     */
    fun hasWallpaperTree(context: Context): Boolean {
        val configFolder = File(context.filesDir, WALLPAPER_FOLDER)
        return FileUtils.hasChild(configFolder, WALLPAPER_TREE_FILE)
    }

    /**
     * Reports whether the file that loadBackgroundThumbnails parses is already stored locally.
     */
    fun hasBackgroundTree(context: Context): Boolean {
        val configFolder = File(context.filesDir, BACKGROUND_FOLDER)
        return FileUtils.hasChild(configFolder, BACKGROUND_TREE_FILE)
    }

    /**
     * Returns immediately. The callback later receives true or false when the download finishes,
     * and a successful download overwrites the previous tree file.
     */
    fun downloadBackgroundTree(context: Context, callback: ((Boolean) -> Unit)? = null) {
        val downloadFolder = File(context.filesDir, BACKGROUND_FOLDER)
        val localFile = File(downloadFolder, BACKGROUND_TREE_FILE)

        val storage = FirebaseStorage.getInstance()
        val downloadRef = storage.reference.child(LED_EDGE_BACKGROUND_PATH)

        if (!downloadFolder.exists()) {
            downloadFolder.mkdir()
        }

        downloadRef.child(BACKGROUND_TREE_FILE).getFile(localFile)
            .addOnSuccessListener {
                callback?.invoke(true)
            }
            .addOnFailureListener {
                callback?.invoke(false)
            }
    }

    /**
     * Does nothing if config.json already exists. Otherwise it fetches
     * led_edge/config/<Build.MODEL>/config.json, so each device model reads its own remote config.
     */
    fun downloadCloudConfig(context: Context) {
        if (!hasCloudConfig(context)) {
            val downloadFolder = File(context.filesDir, CLOUD_CONFIG_FOLDER)
            val localFile = File(downloadFolder, CONFIG_FILE_NAME)

            val model = Build.MODEL
            val storage = FirebaseStorage.getInstance()
            val downloadRef = storage.reference.child(LED_EDGE_CONFIG_PATH).child(model)

            if (downloadFolder.exists()) {
                // The old folder is cleared and then recreated. If mkdir fails, no download is
                // started.
                FileUtils.deleteFile(downloadFolder)
            }

            if (downloadFolder.mkdir()) {
                downloadRef.child(CONFIG_FILE_NAME).getFile(localFile)
                    .addOnSuccessListener {
                    }
                    .addOnFailureListener {
                        // Deleting the folder on failure keeps hasCloudConfig false, so the next
                        // call tries again.
                        FileUtils.deleteFile(downloadFolder)
                    }
            }
        }
    }

    /**
     * The tree comes from the same remote folder as the individual backgrounds that
     * downloadBackground fetches. The callback reports success or failure asynchronously.
     */
    fun downloadWallpaperTree(context: Context, callback: ((Boolean) -> Unit)? = null) {
        val downloadFolder = File(context.filesDir, WALLPAPER_FOLDER)
        val localFile = File(downloadFolder, WALLPAPER_TREE_FILE)

        val storage = FirebaseStorage.getInstance()
        val downloadRef = storage.reference.child(LED_EDGE_WALLPAPER_PATH)

        if (!downloadFolder.exists()) {
            downloadFolder.mkdir()
        }

        downloadRef.child(WALLPAPER_TREE_FILE).getFile(localFile)
            .addOnSuccessListener {
                callback?.invoke(true)
            }
            .addOnFailureListener {
                callback?.invoke(false)
            }
    }
}
