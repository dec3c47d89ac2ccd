/*
 * Binds the ed_steps_blur layout, a LinearLayout root with nine required children. They are two
 * buttons, a pair of step image views, two seek bars, a TVColor, a text view and a VSvgPreview.
 * Both inflate methods produce a root and hand it to bind. bind looks up the children one by one
 * and throws with the name of the first absent one, so a returned instance always has every field
 * set. Nothing is shared between instances.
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

public final class EdStepsBlurBinding implements ViewBinding {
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
   * sbDarkness and sbSize are both SeekBars. Only their ids tell them apart, so swapping the ids
   * in the layout would bind them to the wrong fields without any error.
   */
  @NonNull
  public final SeekBar sbDarkness;

  @NonNull
  public final SeekBar sbSize;

  /**
   * Found by the same generic lookup as the framework views. The declared TVColor type is taken
   * from the assignment.
   */
  @NonNull
  public final TVColor tvCenterColor;

  @NonNull
  public final TextView tvSteps;

  @NonNull
  public final VSvgPreview vssvg2;

  /**
   * Only bind calls this, and only after all nine lookups succeed.
   */
  private EdStepsBlurBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull ImageView ivStepsMinus, @NonNull ImageView ivStepsPlus,
      @NonNull SeekBar sbDarkness, @NonNull SeekBar sbSize, @NonNull TVColor tvCenterColor,
      @NonNull TextView tvSteps, @NonNull VSvgPreview vssvg2) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.ivStepsMinus = ivStepsMinus;
    this.ivStepsPlus = ivStepsPlus;
    this.sbDarkness = sbDarkness;
    this.sbSize = sbSize;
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
  public static EdStepsBlurBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdStepsBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater size the root from the parent's
    // LayoutParams without adding it. A true attachToParent therefore relies on a non-null parent
    // for the addView below.
    View root = inflater.inflate(R.layout.ed_steps_blur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdStepsBlurBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first one missing, report its id.
    int id;
    // Leaving this block by break is the only way to reach the throw. id names the view that was
    // not found.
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

      // sb_darkness is checked before sb_size. If both are missing, the message names sb_darkness.
      id = R.id.sb_darkness;
      SeekBar sbDarkness = ViewBindings.findChildViewById(rootView, id);
      if (sbDarkness == null) {
        break missingId;
      }

      id = R.id.sb_size;
      SeekBar sbSize = ViewBindings.findChildViewById(rootView, id);
      if (sbSize == null) {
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

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new EdStepsBlurBinding((LinearLayout) rootView, btnAccept, btnCancel, ivStepsMinus,
          ivStepsPlus, sbDarkness, sbSize, tvCenterColor, tvSteps, vssvg2);
    }
    // The numeric id becomes a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
