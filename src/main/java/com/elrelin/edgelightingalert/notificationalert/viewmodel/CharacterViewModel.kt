/*
 * Publishes character categories as LiveData in two steps. It shows the cached categories at once,
 * then downloads the manifest and, on success, re-reads and republishes the categories.
 */
package com.elrelin.edgelightingalert.notificationalert.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.elrelin.edgelightingalert.notificationalert.datamodel.character.EdgeCharacterCategory
import com.elrelin.edgelightingalert.notificationalert.utils.CharacterStorageUtils

class CharacterViewModel(app: Application) : AndroidViewModel(app) {

    val categories = MutableLiveData<List<EdgeCharacterCategory>>(emptyList())
    val loading = MutableLiveData<Boolean>(false)

    fun loadCategories() {
        val app = getApplication<Application>()

        val cached = CharacterStorageUtils.loadCharacterCategories(app)
        // An empty cache leaves the current value in place, so an empty read never replaces a list
        // that is already shown.
        if (cached.isNotEmpty()) categories.value = cached

        CharacterStorageUtils.downloadManifest(app) { success ->
            if (success) {
                val fresh = CharacterStorageUtils.loadCharacterCategories(app)
                // An empty list after a successful download also keeps the previous value.
                if (fresh.isNotEmpty()) categories.value = fresh
            }
        }
    }
}
