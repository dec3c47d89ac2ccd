/*
 * Holds typed references to the ed_cut layout's LinearLayout root and nine child views, including
 * three buttons, a checkbox, three image views and a VSvgPreview. bind is the only path to an
 * instance: the inflate overloads create the tree and forward to it. It returns an object only
 * when each of the nine ids resolves. Fields are final and public, so callers read the views
 * directly for the binding's lifetime.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;
import p.preview.VSvgPreview;

/**
 * A view binding class for the layout file R.layout.ed_cut.
 */
public final class EdCutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnCut;

  @NonNull
  public final CheckBox cbLoadKnife;

  @NonNull
  public final ImageView ivAlignH;

  @NonNull
  public final ImageView ivAlignV;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final TextView tvDisclaimer;

  @NonNull
  public final VSvgPreview vssvg2;

  /**
   * Private; bind passes the views in the same order as the fields are declared, and each is
   * stored unchanged.
   */
  private EdCutBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull Button btnCut, @NonNull CheckBox cbLoadKnife,
      @NonNull ImageView ivAlignH, @NonNull ImageView ivAlignV, @NonNull ImageView ivUndo,
      @NonNull TextView tvDisclaimer, @NonNull VSvgPreview vssvg2) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.btnCut = btnCut;
    this.cbLoadKnife = cbLoadKnife;
    this.ivAlignH = ivAlignH;
    this.ivAlignV = ivAlignV;
    this.ivUndo = ivUndo;
    this.tvDisclaimer = tvDisclaimer;
    this.vssvg2 = vssvg2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdCutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdCutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The third argument is always false. When attachToParent is true, the root is added
    // explicitly after inflation instead, which needs a non-null parent.
    View root = inflater.inflate(R.layout.ed_cut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdCutBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss. With tv_disclaimer absent, the
    // first seven lookups succeed, id ends as tv_disclaimer, vssvg2 is never searched, and the
    // error names tv_disclaimer.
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

      id = R.id.btn_cut;
      Button btnCut = ViewBindings.findChildViewById(rootView, id);
      if (btnCut == null) {
        break missingId;
      }

      id = R.id.cb_load_knife;
      CheckBox cbLoadKnife = ViewBindings.findChildViewById(rootView, id);
      if (cbLoadKnife == null) {
        break missingId;
      }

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

      id = R.id.iv_undo;
      ImageView ivUndo = ViewBindings.findChildViewById(rootView, id);
      if (ivUndo == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      id = R.id.vssvg2;
      VSvgPreview vssvg2 = ViewBindings.findChildViewById(rootView, id);
      if (vssvg2 == null) {
        break missingId;
      }

      // The root is cast rather than searched, so the view passed to bind must itself be the
      // LinearLayout, not a parent of it.
      return new EdCutBinding((LinearLayout) rootView, btnAccept, btnCancel, btnCut, cbLoadKnife,
          ivAlignH, ivAlignV, ivUndo, tvDisclaimer, vssvg2);
    }
    // Builds the message from the resource name of the failed id, keeping the exception text tied
    // to the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
