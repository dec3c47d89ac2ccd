/*
 * Wraps the r_frame_local layout, a FrameLayout root with a single TextView. Callers reach that
 * text view through a checked field instead of doing their own lookup. Bind builds each instance
 * only after it finds the child.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class RFrameLocalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvFrameLocal;

  private RFrameLocalBinding(@NonNull FrameLayout rootView, @NonNull TextView tvFrameLocal) {
    this.rootView = rootView;
    this.tvFrameLocal = tvFrameLocal;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RFrameLocalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes on the inflated root are not turned into layout
    // params. The root is also left unattached, so the caller must add it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RFrameLocalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.r_frame_local, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RFrameLocalBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.tv_frame_local;
      TextView tvFrameLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvFrameLocal == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a FrameLayout; a root of any other type throws
      // ClassCastException.
      return new RFrameLocalBinding((FrameLayout) rootView, tvFrameLocal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
