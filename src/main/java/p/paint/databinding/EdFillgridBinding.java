/*
 * Holds typed references to the ed_fillgrid layout's LinearLayout root, three buttons, four
 * TVColor views and a VSimpleSVG. The inflate overloads create the tree and hand it to bind. bind
 * looks up all eight ids in turn and builds an immutable instance, or throws naming the first id
 * it could not find. Callers then work through the public final fields and getRoot.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.colorpicker.TVColor;
import p.paint.R;
import p.svg.VSimpleSVG;

/**
 * A view binding class for the layout file R.layout.ed_fillgrid.
 */
public final class EdFillgridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnRun;

  /**
   * tv00, tv01, tv10 and tv11 share the TVColor type and are told apart only by their ids; bind
   * looks them up in that order.
   */
  @NonNull
  public final TVColor tv00;

  @NonNull
  public final TVColor tv01;

  @NonNull
  public final TVColor tv10;

  @NonNull
  public final TVColor tv11;

  @NonNull
  public final VSimpleSVG vssvg;

  private EdFillgridBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull Button btnRun, @NonNull TVColor tv00,
      @NonNull TVColor tv01, @NonNull TVColor tv10, @NonNull TVColor tv11,
      @NonNull VSimpleSVG vssvg) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.btnRun = btnRun;
    this.tv00 = tv00;
    this.tv01 = tv01;
    this.tv10 = tv10;
    this.tv11 = tv11;
    this.vssvg = vssvg;
  }

  /**
   * Narrows the ViewBinding return type to LinearLayout, returning the same root that bind cast
   * and stored.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdFillgridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdFillgridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the inflater uses parent
    // only for layout params; the addView below does the attaching.
    View root = inflater.inflate(R.layout.ed_fillgrid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdFillgridBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id first and breaks on a null result. On failure, id identifies exactly the
    // first missing view, and later ids stay unchecked.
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

      id = R.id.tv_00;
      TVColor tv00 = ViewBindings.findChildViewById(rootView, id);
      if (tv00 == null) {
        break missingId;
      }

      id = R.id.tv_01;
      TVColor tv01 = ViewBindings.findChildViewById(rootView, id);
      if (tv01 == null) {
        break missingId;
      }

      id = R.id.tv_10;
      TVColor tv10 = ViewBindings.findChildViewById(rootView, id);
      if (tv10 == null) {
        break missingId;
      }

      id = R.id.tv_11;
      TVColor tv11 = ViewBindings.findChildViewById(rootView, id);
      if (tv11 == null) {
        break missingId;
      }

      // The last lookup; reaching the return below means all eight views were found.
      id = R.id.vssvg;
      VSimpleSVG vssvg = ViewBindings.findChildViewById(rootView, id);
      if (vssvg == null) {
        break missingId;
      }

      return new EdFillgridBinding((LinearLayout) rootView, btnAccept, btnCancel, btnRun, tv00,
          tv01, tv10, tv11, vssvg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
