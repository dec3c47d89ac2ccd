/*
 * Holds typed references to the ed_bend2 layout's LinearLayout root and its five child views, so
 * callers use fields instead of repeated id lookups. Both inflate overloads build the view tree
 * and pass it to bind. bind resolves every id and either returns a fully populated instance or
 * throws. Code that already has an inflated tree calls bind directly. All fields are final, so an
 * instance never changes after bind.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;
import p.preview.VSvgPreview;

/**
 * A view binding class for the layout file R.layout.ed_bend2.
 */
public final class EdBend2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ImageView ivH;

  @NonNull
  public final ImageView ivV;

  @NonNull
  public final VSvgPreview vssvg2;

  private EdBend2Binding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull ImageView ivH, @NonNull ImageView ivV,
      @NonNull VSvgPreview vssvg2) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.ivH = ivH;
    this.ivV = ivV;
    this.vssvg2 = vssvg2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdBend2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdBend2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params to the inflater. Attaching is always false here and is
    // done by the addView below, so the root is added once. Passing attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.ed_bend2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdBend2Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first view in this order that
    // was not found.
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

      id = R.id.iv_h;
      ImageView ivH = ViewBindings.findChildViewById(rootView, id);
      if (ivH == null) {
        break missingId;
      }

      id = R.id.iv_v;
      ImageView ivV = ViewBindings.findChildViewById(rootView, id);
      if (ivV == null) {
        break missingId;
      }

      id = R.id.vssvg2;
      VSvgPreview vssvg2 = ViewBindings.findChildViewById(rootView, id);
      if (vssvg2 == null) {
        break missingId;
      }

      return new EdBend2Binding((LinearLayout) rootView, btnAccept, btnCancel, ivH, ivV, vssvg2);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
