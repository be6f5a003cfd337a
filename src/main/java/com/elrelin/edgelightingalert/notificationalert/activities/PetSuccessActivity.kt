/*
 * Shows the chosen character's name and, when possible, a preview image. start() puts the name,
 * category folder and preview name into the intent. onCreate reads them back, treating any missing
 * extra as empty. The OK button closes the screen.
 */
package com.elrelin.edgelightingalert.notificationalert.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.elrelin.edge.lighting.colors.R
import com.elrelin.edgelightingalert.notificationalert.datamodel.character.EdgeCharacter
import com.elrelin.edgelightingalert.notificationalert.utils.CharacterStorageUtils

/** Tells the user the chosen character now walks along the screen edge. */
class PetSuccessActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pet_success)
        val name = intent.getStringExtra(EXTRA_NAME).orEmpty()
        findViewById<TextView>(R.id.tvPetName).text = getString(R.string.pet_success, name)
        val folder = intent.getStringExtra(EXTRA_FOLDER).orEmpty()
        val preview = intent.getStringExtra(EXTRA_PREVIEW).orEmpty()
        // The preview reference needs both names, so if either is missing the image stays as the
        // layout sets it.
        if (folder.isNotEmpty() && preview.isNotEmpty()) {
            // The download URL arrives asynchronously. If the activity is already destroyed by
            // then, Glide.with would throw, so the load is skipped. Only success is handled, so a
            // failed lookup leaves the image unset.
            CharacterStorageUtils.getPreviewReference(folder, preview).downloadUrl.addOnSuccessListener { uri ->
                if (!isDestroyed) Glide.with(this).load(uri).into(findViewById<ImageView>(R.id.imgPet))
            }
        }
        findViewById<Button>(R.id.btnOK).setOnClickListener { finish() }
    }

    companion object {
        private const val EXTRA_NAME = "pet_name"
        private const val EXTRA_FOLDER = "pet_folder"
        private const val EXTRA_PREVIEW = "pet_preview"

        fun start(context: Context, character: EdgeCharacter) {
            context.startActivity(
                Intent(context, PetSuccessActivity::class.java)
                    .putExtra(EXTRA_NAME, character.name)
                    .putExtra(EXTRA_FOLDER, character.categoryFolder)
                    .putExtra(EXTRA_PREVIEW, character.preview)
            )
        }
    }
}
