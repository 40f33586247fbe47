/*
 * Callback for a long press, receiving the pressed view.
 */
package solnenor.ilauncher;

import android.view.View;

public interface GridViewLongPress {
    void OnLongPress(View v);
}
