/*
 * Binds the ed_to_circle layout to typed references for its two buttons, four image views, step
 * label and the VSvgPreview. inflate creates the tree and passes its root to bind, which finds the
 * eight children one by one and stops with a NullPointerException naming the first absent ID.
 * Because of that check, a constructed binding never holds a null field. getRoot returns the
 * top-level LinearLayout.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;
import p.preview.VSvgPreview;

public final class EdToCircleBinding implements ViewBinding {
  /**
   * Set from the view passed to bind after a cast, so the layout's outermost element has to be a
   * LinearLayout.
   */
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

  @NonNull
  public final ImageView ivZoomIn;

  @NonNull
  public final ImageView ivZoomOut;

  @NonNull
  public final TextView tvSteps;

  @NonNull
  public final VSvgPreview vssvg2;

  /**
   * Reachable only from bind, once all eight lookups have succeeded.
   */
  private EdToCircleBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull ImageView ivStepsMinus, @NonNull ImageView ivStepsPlus,
      @NonNull ImageView ivZoomIn, @NonNull ImageView ivZoomOut, @NonNull TextView tvSteps,
      @NonNull VSvgPreview vssvg2) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.ivStepsMinus = ivStepsMinus;
    this.ivStepsPlus = ivStepsPlus;
    this.ivZoomIn = ivZoomIn;
    this.ivZoomOut = ivZoomOut;
    this.tvSteps = tvSteps;
    this.vssvg2 = vssvg2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdToCircleBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout parameters are taken from a container and the root stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdToCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the inflated root itself. The
    // parent, when given, only supplies layout parameters; attaching is done by the explicit
    // addView.
    View root = inflater.inflate(R.layout.ed_to_circle, parent, false);
    // Passing true with a null parent fails at addView, so callers that attach must supply the
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdToCircleBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each failed lookup jumps past the return to the throw, with id left at the value assigned
    // just before that lookup.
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

      // The order of these lookups decides which ID is reported. With both iv_steps_minus and
      // tv_steps absent, the break happens at iv_steps_minus and only that name appears.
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

      id = R.id.iv_zoom_in;
      ImageView ivZoomIn = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomIn == null) {
        break missingId;
      }

      id = R.id.iv_zoom_out;
      ImageView ivZoomOut = ViewBindings.findChildViewById(rootView, id);
      if (ivZoomOut == null) {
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

      // Reached only when all eight lookups found a view; the cast of rootView throws
      // ClassCastException if the layout's root element is not a LinearLayout.
      return new EdToCircleBinding((LinearLayout) rootView, btnAccept, btnCancel, ivStepsMinus,
          ivStepsPlus, ivZoomIn, ivZoomOut, tvSteps, vssvg2);
    }
    // Resolves the integer ID to its package:id/entry name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
