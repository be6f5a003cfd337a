package com.elrelin.edgelightingalert.notificationalert.activities

import android.app.Activity
import com.elrelin.edgelightingalert.notificationalert.datamodel.character.EdgeCharacter
import com.elrelin.edgelightingalert.notificationalert.utils.CharacterStorageUtils
import java.io.File

/** Downloads and unzips a character's frames; the folder holding them, or null on failure. */
suspend fun LoadPetFileCoroutine(activity: Activity, character: EdgeCharacter): File? =
    CharacterStorageUtils.downloadAndUnzip(activity.applicationContext, character.categoryFolder, character.zip)
