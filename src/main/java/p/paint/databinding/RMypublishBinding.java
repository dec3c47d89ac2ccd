/*
 * Binds the r_mypublish layout to typed fields: a LinearLayout with two ImageViews and three
 * TextViews. Both inflate overloads inflate the layout and pass the root to bind. Bind finds the
 * five children in a fixed order and returns a binding only when all of them exist.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class RMypublishBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivJpg;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final TextView tvName;

  /**
   * This field binds R.id.tv_point, the same id that RLedgerBinding uses for its own tvPoints. The
   * field's name and the id differ by one letter.
   */
  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvUsed;

  private RMypublishBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivJpg,
      @NonNull ImageView ivMenu, @NonNull TextView tvName, @NonNull TextView tvPoints,
      @NonNull TextView tvUsed) {
    this.rootView = rootView;
    this.ivJpg = ivJpg;
    this.ivMenu = ivMenu;
    this.tvName = tvName;
    this.tvPoints = tvPoints;
    this.tvUsed = tvUsed;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RMypublishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RMypublishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.r_mypublish, parent, false);
    if (attachToParent) {
      // Attaching happens before bind. So if a child is missing, the exception comes after the
      // root is already inside parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RMypublishBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out to the error below.
    int id;
    // Suppose only iv_menu is missing. iv_jpg is found, the iv_menu lookup fails, and id still
    // holds R.id.iv_menu after the break, so the message names it. tv_name and the views after it
    // are never searched.
    missingId: {
      id = R.id.iv_jpg;
      ImageView ivJpg = ViewBindings.findChildViewById(rootView, id);
      if (ivJpg == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      ImageView ivMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivMenu == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_used;
      TextView tvUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvUsed == null) {
        break missingId;
      }

      // ivJpg and ivMenu are both ImageView, and the three TextViews share a type too. The
      // compiler therefore cannot catch arguments given in the wrong order.
      return new RMypublishBinding((LinearLayout) rootView, ivJpg, ivMenu, tvName, tvPoints,
          tvUsed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
