/*
 * Holds typed references to the ed_concise layout's LinearLayout root and its eight child views:
 * three buttons, a checkbox, an edit field, two text views and a VSimpleSVG. Views are found once
 * in bind, either directly from an already inflated tree or through the inflate overloads. The
 * resulting instance exposes them as final fields. Construction either succeeds with every view
 * present or throws, so no field is ever null.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;
import p.svg.VSimpleSVG;

/**
 * A view binding class for the layout file R.layout.ed_concise.
 */
public final class EdConciseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnRun;

  @NonNull
  public final CheckBox cbThreshold;

  @NonNull
  public final EditText etPixels;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDisclaimer;

  @NonNull
  public final VSimpleSVG vssvg;

  /**
   * Private so that instances only come from bind, which has already checked each argument for
   * null.
   */
  private EdConciseBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull Button btnRun, @NonNull CheckBox cbThreshold,
      @NonNull EditText etPixels, @NonNull TextView tvCount, @NonNull TextView tvDisclaimer,
      @NonNull VSimpleSVG vssvg) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.btnRun = btnRun;
    this.cbThreshold = cbThreshold;
    this.etPixels = etPixels;
    this.tvCount = tvCount;
    this.tvDisclaimer = tvDisclaimer;
    this.vssvg = vssvg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with no parent and no attaching, so the root gets no parent-derived layout params
   * and the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static EdConciseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdConciseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ed_concise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdConciseBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out to the throw below with id still holding the id
    // that failed. For example, if btn_run and et_pixels are both absent, the block exits at
    // btn_run, et_pixels is never searched, and only btn_run is reported.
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

      id = R.id.btn_run;
      Button btnRun = ViewBindings.findChildViewById(rootView, id);
      if (btnRun == null) {
        break missingId;
      }

      id = R.id.cb_threshold;
      CheckBox cbThreshold = ViewBindings.findChildViewById(rootView, id);
      if (cbThreshold == null) {
        break missingId;
      }

      id = R.id.et_pixels;
      EditText etPixels = ViewBindings.findChildViewById(rootView, id);
      if (etPixels == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      id = R.id.vssvg;
      VSimpleSVG vssvg = ViewBindings.findChildViewById(rootView, id);
      if (vssvg == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast requires the layout's root to be a
      // LinearLayout, otherwise ClassCastException is thrown here.
      return new EdConciseBinding((LinearLayout) rootView, btnAccept, btnCancel, btnRun, cbThreshold,
          etPixels, tvCount, tvDisclaimer, vssvg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers need no throws clause, but a broken layout
    // surfaces at runtime.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
