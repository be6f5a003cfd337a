// Stand-in for androidx.databinding:viewbinding (not served by the registries here): the
// interface that the hand-written binding classes and the cropper/colour-picker libraries use.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
