/*
 * Gives typed access to the r_stroke_arrow layout, a LinearLayout with one ImageView, through a
 * binding that bind builds only after it finds that view.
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

public final class RStrokeArrowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  private RStrokeArrowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RStrokeArrowBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root is not attached and its layout_ attributes are not turned into
    // layout params. The caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RStrokeArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.r_stroke_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RStrokeArrowBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    // If iv_arrow is absent, the break leaves id set to R.id.iv_arrow. The code after the block
    // then throws a NullPointerException that carries that id's resource name.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new RStrokeArrowBinding((LinearLayout) rootView, ivArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
