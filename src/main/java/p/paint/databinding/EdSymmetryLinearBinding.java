/*
 * Binds the ed_symmetry_linear layout: a LinearLayout root with accept and cancel buttons, four
 * image views, a count text view and a VSvgPreview. The inflate methods create the root and pass
 * it to bind. bind checks the eight children in a fixed order, returning an instance only if all
 * are found and throwing with the first missing id otherwise.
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

public final class EdSymmetryLinearBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  /**
   * ivAlignH and ivAlignV are distinct required views. Each must have its own id in the layout.
   */
  @NonNull
  public final ImageView ivAlignH;

  @NonNull
  public final ImageView ivAlignV;

  @NonNull
  public final ImageView ivMinus;

  @NonNull
  public final ImageView ivPlus;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final VSvgPreview vssvg2;

  /**
   * Private, so every instance comes from bind with all eight views already found.
   */
  private EdSymmetryLinearBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull ImageView ivAlignH, @NonNull ImageView ivAlignV,
      @NonNull ImageView ivMinus, @NonNull ImageView ivPlus, @NonNull TextView tvCount,
      @NonNull VSvgPreview vssvg2) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.ivAlignH = ivAlignH;
    this.ivAlignV = ivAlignV;
    this.ivMinus = ivMinus;
    this.ivPlus = ivPlus;
    this.tvCount = tvCount;
    this.vssvg2 = vssvg2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdSymmetryLinearBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attaching, so the root gets no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdSymmetryLinearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent guides LayoutParams only. The manual addView below needs it non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.ed_symmetry_linear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound after being added, so getRoot returns the view now inside parent.
    return bind(root);
  }

  @NonNull
  public static EdSymmetryLinearBinding bind(@NonNull View rootView) {
    // Look up each required child; on the first one missing, report its id.
    int id;
    // Breaking out here means a lookup failed, because a full pass returns inside the block.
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

      // The align views are checked before iv_minus and iv_plus. If iv_align_v and iv_plus are
      // both missing, only iv_align_v is reported.
      id = R.id.iv_align_h;
      ImageView ivAlignH = ViewBindings.findChildViewById(rootView, id);
      if (ivAlignH == null) {
        break missingId;
      }

      id = R.id.iv_align_v;
      ImageView ivAlignV = ViewBindings.findChildViewById(rootView, id);
      if (ivAlignV == null) {
        break missingId;
      }

      id = R.id.iv_minus;
      ImageView ivMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivMinus == null) {
        break missingId;
      }

      id = R.id.iv_plus;
      ImageView ivPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.vssvg2;
      VSvgPreview vssvg2 = ViewBindings.findChildViewById(rootView, id);
      if (vssvg2 == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a LinearLayout.
      return new EdSymmetryLinearBinding((LinearLayout) rootView, btnAccept, btnCancel, ivAlignH,
          ivAlignV, ivMinus, ivPlus, tvCount, vssvg2);
    }
    // Converts the failed numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
