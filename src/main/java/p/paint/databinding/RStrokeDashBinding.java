/*
 * Wraps the r_stroke_dash layout, a LinearLayout with one ImageView, so callers get that image
 * view as a checked typed field. Either inflate overload passes the root to bind.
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

public final class RStrokeDashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDash;

  private RStrokeDashBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDash) {
    this.rootView = rootView;
    this.ivDash = ivDash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RStrokeDashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RStrokeDashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so the root gets layout params for that container type. Because addView is
    // then called by hand, parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.r_stroke_dash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RStrokeDashBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.iv_dash;
      ImageView ivDash = ViewBindings.findChildViewById(rootView, id);
      if (ivDash == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new RStrokeDashBinding((LinearLayout) rootView, ivDash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing child surfaces as a NullPointerException whose message ends with the resource name
    // of the absent id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
