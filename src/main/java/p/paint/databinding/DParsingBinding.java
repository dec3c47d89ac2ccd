/*
 * Holds typed references to the OK button and eleven text views of the d_parsing layout, so
 * callers can fill them in without repeated lookups. Either inflate overload builds the layout and
 * hands its root to bind. bind resolves every child by id in a fixed order and constructs the
 * holder only when all twelve are found. The root is kept as a LinearLayout and returned by
 * getRoot, which is the view a caller adds to a window or dialog. A missing child stops
 * construction with an exception naming its resource, so no instance ever carries a null view.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DParsingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final TextView tvArcs;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvGrp;

  @NonNull
  public final TextView tvGrpdel;

  @NonNull
  public final TextView tvImages;

  @NonNull
  public final TextView tvLg;

  @NonNull
  public final TextView tvPath;

  @NonNull
  public final TextView tvRg;

  @NonNull
  public final TextView tvShape;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTxt;

  /**
   * Private, so bind is the only place that builds an instance, and it passes only views it has
   * already checked for null.
   */
  private DParsingBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull TextView tvArcs, @NonNull TextView tvError, @NonNull TextView tvGrp,
      @NonNull TextView tvGrpdel, @NonNull TextView tvImages, @NonNull TextView tvLg,
      @NonNull TextView tvPath, @NonNull TextView tvRg, @NonNull TextView tvShape,
      @NonNull TextView tvTotal, @NonNull TextView tvTxt) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.tvArcs = tvArcs;
    this.tvError = tvError;
    this.tvGrp = tvGrp;
    this.tvGrpdel = tvGrpdel;
    this.tvImages = tvImages;
    this.tvLg = tvLg;
    this.tvPath = tvPath;
    this.tvRg = tvRg;
    this.tvShape = tvShape;
    this.tvTotal = tvTotal;
    this.tvTxt = tvTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DParsingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and the
    // caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DParsingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout's
    // own root rather than parent; parent only supplies layout params, and attaching happens on
    // the next lines.
    View root = inflater.inflate(R.layout.d_parsing, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this line
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DParsingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Each step stores the id before its lookup, so when a lookup returns null the id left here
      // is the one reported below; for example, if tv_error is absent, btn_ok and tv_arcs pass and
      // the message names tv_error.
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.tv_arcs;
      TextView tvArcs = ViewBindings.findChildViewById(rootView, id);
      if (tvArcs == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_grp;
      TextView tvGrp = ViewBindings.findChildViewById(rootView, id);
      if (tvGrp == null) {
        break missingId;
      }

      id = R.id.tv_grpdel;
      TextView tvGrpdel = ViewBindings.findChildViewById(rootView, id);
      if (tvGrpdel == null) {
        break missingId;
      }

      id = R.id.tv_images;
      TextView tvImages = ViewBindings.findChildViewById(rootView, id);
      if (tvImages == null) {
        break missingId;
      }

      id = R.id.tv_lg;
      TextView tvLg = ViewBindings.findChildViewById(rootView, id);
      if (tvLg == null) {
        break missingId;
      }

      id = R.id.tv_path;
      TextView tvPath = ViewBindings.findChildViewById(rootView, id);
      if (tvPath == null) {
        break missingId;
      }

      id = R.id.tv_rg;
      TextView tvRg = ViewBindings.findChildViewById(rootView, id);
      if (tvRg == null) {
        break missingId;
      }

      id = R.id.tv_shape;
      TextView tvShape = ViewBindings.findChildViewById(rootView, id);
      if (tvShape == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      id = R.id.tv_txt;
      TextView tvTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvTxt == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; the cast requires the layout's root element
      // to be a LinearLayout and throws ClassCastException otherwise.
      return new DParsingBinding((LinearLayout) rootView, btnOk, tvArcs, tvError, tvGrp, tvGrpdel,
          tvImages, tvLg, tvPath, tvRg, tvShape, tvTotal, tvTxt);
    }
    // Turns the numeric id into its full resource name in the package:type/entry form, so the
    // message identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
