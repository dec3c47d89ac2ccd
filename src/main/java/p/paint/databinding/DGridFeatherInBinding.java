/*
 * Holds typed references to the views of the d_grid_feather_in layout: a ConstraintLayout root
 * with two buttons, an image, two TVColor views and six text views. Both inflate methods end in
 * bind, which finds each child by id and builds the instance only when all ten are present. The
 * fields are final and set once, so one binding always refers to a single inflated tree.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.colorpicker.TVColor;
import p.paint.R;

public final class DGridFeatherInBinding implements ViewBinding {
  /**
   * Top of the tree that every field below was found in; the cast in bind fixes its type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TVColor tvCenter;

  @NonNull
  public final TextView tvCenterLabel;

  @NonNull
  public final TVColor tvInside;

  @NonNull
  public final TextView tvInsideLabel;

  @NonNull
  public final TextView tvSeparator;

  @NonNull
  public final TextView tvSeparator2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after it has confirmed that each argument is
   * non-null.
   */
  private DGridFeatherInBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull ImageView ivLogo, @NonNull TVColor tvCenter,
      @NonNull TextView tvCenterLabel, @NonNull TVColor tvInside, @NonNull TextView tvInsideLabel,
      @NonNull TextView tvSeparator, @NonNull TextView tvSeparator2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.ivLogo = ivLogo;
    this.tvCenter = tvCenter;
    this.tvCenterLabel = tvCenterLabel;
    this.tvInside = tvInside;
    this.tvInsideLabel = tvInsideLabel;
    this.tvSeparator = tvSeparator;
    this.tvSeparator2 = tvSeparator2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout parameters and stays detached.
   */
  @NonNull
  public static DGridFeatherInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DGridFeatherInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root;
    // attaching is left to the step below, which needs a non-null parent whenever attachToParent
    // is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.d_grid_feather_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks the children up in field order and reports only the first one that is absent, so if both
   * btn_ok and tv_title are missing the error names btn_ok.
   */
  @NonNull
  public static DGridFeatherInBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_center;
      TVColor tvCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvCenter == null) {
        break missingId;
      }

      id = R.id.tv_center_label;
      TextView tvCenterLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterLabel == null) {
        break missingId;
      }

      id = R.id.tv_inside;
      TVColor tvInside = ViewBindings.findChildViewById(rootView, id);
      if (tvInside == null) {
        break missingId;
      }

      id = R.id.tv_inside_label;
      TextView tvInsideLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvInsideLabel == null) {
        break missingId;
      }

      id = R.id.tv_separator;
      TextView tvSeparator = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparator == null) {
        break missingId;
      }

      id = R.id.tv_separator2;
      TextView tvSeparator2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSeparator2 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout, even when all
      // children were found.
      return new DGridFeatherInBinding((ConstraintLayout) rootView, btnCancel, btnOk, ivLogo,
          tvCenter, tvCenterLabel, tvInside, tvInsideLabel, tvSeparator, tvSeparator2, tvTitle);
    }
    // id still holds the id of the failed lookup; getResourceName turns it into a
    // package:type/entry string, such as one ending in id/tv_inside.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
