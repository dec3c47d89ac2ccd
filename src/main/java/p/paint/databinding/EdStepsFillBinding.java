/*
 * Binds the ed_steps_fill layout: a LinearLayout root with two buttons, two step image views, one
 * seek bar, a TVColor, a text view and a VSvgPreview. Callers inflate through inflate or wrap an
 * existing root through bind. Both paths end in bind's ordered lookups. An instance exists only
 * when all eight children are present; otherwise a NullPointerException names the first one
 * missing.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.colorpicker.TVColor;
import p.paint.R;
import p.preview.VSvgPreview;

public final class EdStepsFillBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageView ivStepsMinus;

  @NonNull
  public final ImageView ivStepsPlus;

  /**
   * The only seek bar in this layout, bound by the sb_range id.
   */
  @NonNull
  public final SeekBar sbRange;

  @NonNull
  public final TVColor tvCenterColor;

  @NonNull
  public final TextView tvSteps;

  @NonNull
  public final VSvgPreview vssvg2;

  /**
   * Reached only from bind after every lookup has found its view, so no field is ever null.
   */
  private EdStepsFillBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull ImageView ivStepsMinus, @NonNull ImageView ivStepsPlus,
      @NonNull SeekBar sbRange, @NonNull TVColor tvCenterColor, @NonNull TextView tvSteps,
      @NonNull VSvgPreview vssvg2) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.ivStepsMinus = ivStepsMinus;
    this.ivStepsPlus = ivStepsPlus;
    this.sbRange = sbRange;
    this.tvCenterColor = tvCenterColor;
    this.tvSteps = tvSteps;
    this.vssvg2 = vssvg2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdStepsFillBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form: no parent, so the root gets no LayoutParams from a container, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdStepsFillBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. Attaching is done separately so that bind receives the
    // layout's own root, not the parent.
    View root = inflater.inflate(R.layout.ed_steps_fill, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after addView, so the instance wraps the root that is now in parent.
    return bind(root);
  }

  @NonNull
  public static EdStepsFillBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first one missing, report its id.
    int id;
    // Each failed lookup jumps past the return to the throw, keeping the failed id.
    missingId: {
      id = R.id.btn_accept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.iv_steps_minus;
      ImageView ivStepsMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivStepsMinus == null) {
        break missingId;
      }

      id = R.id.iv_steps_plus;
      ImageView ivStepsPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivStepsPlus == null) {
        break missingId;
      }

      // Lookups are strictly in order. If iv_steps_plus is missing, sb_range and the later ids are
      // never looked up.
      id = R.id.sb_range;
      SeekBar sbRange = ViewBindings.findChildViewById(rootView, id);
      if (sbRange == null) {
        break missingId;
      }

      id = R.id.tv_center_color;
      TVColor tvCenterColor = ViewBindings.findChildViewById(rootView, id);
      if (tvCenterColor == null) {
        break missingId;
      }

      id = R.id.tv_steps;
      TextView tvSteps = ViewBindings.findChildViewById(rootView, id);
      if (tvSteps == null) {
        break missingId;
      }

      id = R.id.vssvg2;
      VSvgPreview vssvg2 = ViewBindings.findChildViewById(rootView, id);
      if (vssvg2 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new EdStepsFillBinding((LinearLayout) rootView, btnAccept, btnCancel, ivStepsMinus,
          ivStepsPlus, sbRange, tvCenterColor, tvSteps, vssvg2);
    }
    // getResourceName supplies the full id name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
