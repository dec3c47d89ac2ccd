/*
 * Stand-in for androidx.viewbinding.ViewBinding (androidx.databinding:viewbinding, of which no version
 * is served here): the interface that the binding classes in p.paint.databinding implement.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    /** The root view of the bound layout. */
    @NonNull
    View getRoot();
}
