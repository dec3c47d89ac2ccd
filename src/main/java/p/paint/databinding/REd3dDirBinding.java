/*
 * Wraps the r_ed3d_dir layout, a LinearLayout holding one ImageView, in an object that exposes
 * that image view as a typed field. Both inflate overloads end in bind. Bind is the only code that
 * runs the private constructor, so every instance holds a root and a child that have already been
 * found.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class REd3dDirBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDir;

  private REd3dDirBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDir) {
    this.rootView = rootView;
    this.ivDir = ivDir;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static REd3dDirBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static REd3dDirBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent even when not attaching lets the inflater build layout params that suit the
    // parent's type. Attaching is done by hand below, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.r_ed3d_dir, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static REd3dDirBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.iv_dir;
      ImageView ivDir = ViewBindings.findChildViewById(rootView, id);
      if (ivDir == null) {
        break missingId;
      }

      return new REd3dDirBinding((LinearLayout) rootView, ivDir);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
