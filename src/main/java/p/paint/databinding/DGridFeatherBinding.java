/*
 * Binds the 13 child widgets of the d_grid_feather layout, under a ConstraintLayout root, to final
 * typed fields. Both inflate overloads build the layout and hand its root to bind. bind resolves
 * every child by id, throws on the first one it cannot find, and otherwise builds the object
 * through the private constructor.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.colorpicker.TVColor;
import p.paint.R;

public final class DGridFeatherBinding implements ViewBinding {
  /**
   * Returned only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  /**
   * Each field below is final and non-null after a successful bind.
   */
  @NonNull
  public final CheckBox cbFill;

  @NonNull
  public final EditText etRadius;

  @NonNull
  public final ImageView ivLogo;

  /**
   * tvInside and tvOutside are typed as TVColor, not TextView. The views under tv_inside and
   * tv_outside must be TVColor instances, or assigning the generic lookup result in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TVColor tvInside;

  @NonNull
  public final TextView tvInsideLabel;

  @NonNull
  public final TVColor tvOutside;

  @NonNull
  public final TextView tvOutsideLabel;

  @NonNull
  public final TextView tvRadius;

  @NonNull
  public final TextView tvSeparator;

  @NonNull
  public final TextView tvSeparator2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way to create an instance. The arguments must keep bind's order,
   * because several TextView parameters are interchangeable to the compiler.
   */
  private DGridFeatherBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull CheckBox cbFill, @NonNull EditText etRadius,
      @NonNull ImageView ivLogo, @NonNull TVColor tvInside, @NonNull TextView tvInsideLabel,
      @NonNull TVColor tvOutside, @NonNull TextView tvOutsideLabel, @NonNull TextView tvRadius,
      @NonNull TextView tvSeparator, @NonNull TextView tvSeparator2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.cbFill = cbFill;
    this.etRadius = etRadius;
    this.ivLogo = ivLogo;
    this.tvInside = tvInside;
    this.tvInsideLabel = tvInsideLabel;
    this.tvOutside = tvOutside;
    this.tvOutsideLabel = tvOutsideLabel;
    this.tvRadius = tvRadius;
    this.tvSeparator = tvSeparator;
    this.tvSeparator2 = tvSeparator2;
    this.tvTitle = tvTitle;
  }

  /**
   * Covariant override returning ConstraintLayout, so no cast is needed at call sites.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DGridFeatherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DGridFeatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root itself comes back. The parent, if given, only
    // provides layout params.
    View root = inflater.inflate(R.layout.d_grid_feather, parent, false);
    // A true flag with a null parent throws NullPointerException at addView. Because the root is
    // added before bind runs, a failing bind leaves it attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids such as btn_cancel, btn_ok and tv_title are also used by other layouts. Lookups here
   * search only below this rootView, so they cannot pick up views from another tree.
   */
  @NonNull
  public static DGridFeatherBinding bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one leaves its id for the error.
    int id;
    // Breaking out on a miss skips the constructor. For example, if btn_cancel, btn_ok and cb_fill
    // are found but et_radius is not, id holds R.id.et_radius when the error is built.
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

      id = R.id.cb_fill;
      CheckBox cbFill = ViewBindings.findChildViewById(rootView, id);
      if (cbFill == null) {
        break missingId;
      }

      id = R.id.et_radius;
      EditText etRadius = ViewBindings.findChildViewById(rootView, id);
      if (etRadius == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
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

      id = R.id.tv_outside;
      TVColor tvOutside = ViewBindings.findChildViewById(rootView, id);
      if (tvOutside == null) {
        break missingId;
      }

      id = R.id.tv_outside_label;
      TextView tvOutsideLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOutsideLabel == null) {
        break missingId;
      }

      id = R.id.tv_radius;
      TextView tvRadius = ViewBindings.findChildViewById(rootView, id);
      if (tvRadius == null) {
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

      // Requires a ConstraintLayout root. Any other root throws ClassCastException here, after all
      // 13 lookups have passed.
      return new DGridFeatherBinding((ConstraintLayout) rootView, btnCancel, btnOk, cbFill,
          etRadius, ivLogo, tvInside, tvInsideLabel, tvOutside, tvOutsideLabel, tvRadius,
          tvSeparator, tvSeparator2, tvTitle);
    }
    // Converts the failed numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
