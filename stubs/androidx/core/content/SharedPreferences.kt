// Replacement for androidx.core's SharedPreferences extension (Google's library, not served here).
package androidx.core.content

import android.content.SharedPreferences

/**
 * Runs the block on an editor and applies the edit.
 */
inline fun SharedPreferences.edit(action: SharedPreferences.Editor.() -> Unit) {
    val editor = edit()
    editor.action()
    // androidx's edit can also commit instead.
    editor.apply()
}
