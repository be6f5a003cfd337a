// Stand-in for the app maker's unpublished language-picker library: whether a language change
// (which recreates the activities) is in progress. No picker is shown here, so none ever is.
package com.lanbenix.languagepicker.utils

object LanguagePickerUtils {
    fun isChangingLanguage(): Boolean = false
}
