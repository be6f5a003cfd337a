// Stand-in for the app maker's unpublished language-picker library: the language screen, which
// the app only recognises (no app-open ad over it); nothing here opens it.
package com.lanbenix.languagepicker.activity

import androidx.appcompat.app.AppCompatActivity

class LanguageActivity : AppCompatActivity()
