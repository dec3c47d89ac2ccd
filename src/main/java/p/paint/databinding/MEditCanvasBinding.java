/*
 * Binds the m_edit_canvas layout, whose one required child is the edit_crop TextView. inflate
 * builds the tree and optionally attaches it, and bind finds the view and wraps it with the root
 * LinearLayout.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class MEditCanvasBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView editCrop;

  private MEditCanvasBinding(@NonNull LinearLayout rootView, @NonNull TextView editCrop) {
    this.rootView = rootView;
    this.editCrop = editCrop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MEditCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MEditCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the root itself; any parent only lends layout
    // parameters, and attaching is left to the addView below.
    View root = inflater.inflate(R.layout.m_edit_canvas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MEditCanvasBinding bind(@NonNull View rootView) {
    // With a single view no labeled block is needed; a null lookup throws at once with the
    // resource name of edit_crop.
    int id = R.id.edit_crop;
    TextView editCrop = ViewBindings.findChildViewById(rootView, id);
    if (editCrop == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires the layout's top-level element to be a LinearLayout; otherwise
    // ClassCastException is thrown here.
    return new MEditCanvasBinding((LinearLayout) rootView, editCrop);
  }
}
