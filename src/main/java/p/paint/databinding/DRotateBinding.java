/*
 * Collects typed references to the controls of the d_rotate layout, all under a ConstraintLayout
 * root: OK and cancel buttons, five corner-and-center check boxes, a degree input, two nested
 * LinearLayouts and several text views. inflate builds the tree and hands its root to bind. bind
 * resolves all fifteen children by id in a fixed sequence and only then calls the private
 * constructor. Because a missing child raises an exception before construction, code holding an
 * instance can use every field without null checks. getRoot returns the ConstraintLayout that the
 * caller displays.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DRotateBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so the layout's root element must be that class or bind fails at
   * its cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final CheckBox cbCenter;

  @NonNull
  public final CheckBox cbLeftBottom;

  @NonNull
  public final CheckBox cbLeftTop;

  @NonNull
  public final CheckBox cbRightBottom;

  @NonNull
  public final CheckBox cbRightTop;

  @NonNull
  public final EditText etDegree;

  /**
   * Nested containers are bound like any other view; ViewBindings.findChildViewById searches the
   * root's descendants, not only its direct children.
   */
  @NonNull
  public final LinearLayout layoutDegree;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final TextView tvDegree;

  @NonNull
  public final TextView tvOrient;

  @NonNull
  public final TextView tvSample;

  @NonNull
  public final TextView tvSeparator;

  @NonNull
  public final TextView tvSeparator2;

  /**
   * Arguments are positional and must match the call at the end of bind; swapping two views of the
   * same type would still compile but would bind the wrong widgets.
   */
  private DRotateBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull CheckBox cbCenter, @NonNull CheckBox cbLeftBottom,
      @NonNull CheckBox cbLeftTop, @NonNull CheckBox cbRightBottom, @NonNull CheckBox cbRightTop,
      @NonNull EditText etDegree, @NonNull LinearLayout layoutDegree,
      @NonNull LinearLayout layoutTitle, @NonNull TextView tvDegree, @NonNull TextView tvOrient,
      @NonNull TextView tvSample, @NonNull TextView tvSeparator, @NonNull TextView tvSeparator2) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.cbCenter = cbCenter;
    this.cbLeftBottom = cbLeftBottom;
    this.cbLeftTop = cbLeftTop;
    this.cbRightBottom = cbRightBottom;
    this.cbRightTop = cbRightTop;
    this.etDegree = etDegree;
    this.layoutDegree = layoutDegree;
    this.layoutTitle = layoutTitle;
    this.tvDegree = tvDegree;
    this.tvOrient = tvOrient;
    this.tvSample = tvSample;
    this.tvSeparator = tvSeparator;
    this.tvSeparator2 = tvSeparator2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DRotateBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent and no attachment, so the root has no parent layout
    // params until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the return value is the layout root; attaching to parent, if asked for,
    // follows.
    View root = inflater.inflate(R.layout.d_rotate, parent, false);
    if (attachToParent) {
      // parent must be non-null here when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DRotateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in this fixed order, and the first null breaks out with id still set to that
      // entry; for example, if cb_center is absent, only btn_cancel and btn_ok have been checked
      // and cb_center is reported.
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

      id = R.id.cb_center;
      CheckBox cbCenter = ViewBindings.findChildViewById(rootView, id);
      if (cbCenter == null) {
        break missingId;
      }

      id = R.id.cb_left_bottom;
      CheckBox cbLeftBottom = ViewBindings.findChildViewById(rootView, id);
      if (cbLeftBottom == null) {
        break missingId;
      }

      id = R.id.cb_left_top;
      CheckBox cbLeftTop = ViewBindings.findChildViewById(rootView, id);
      if (cbLeftTop == null) {
        break missingId;
      }

      id = R.id.cb_right_bottom;
      CheckBox cbRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (cbRightBottom == null) {
        break missingId;
      }

      id = R.id.cb_right_top;
      CheckBox cbRightTop = ViewBindings.findChildViewById(rootView, id);
      if (cbRightTop == null) {
        break missingId;
      }

      id = R.id.et_degree;
      EditText etDegree = ViewBindings.findChildViewById(rootView, id);
      if (etDegree == null) {
        break missingId;
      }

      id = R.id.layout_degree;
      LinearLayout layoutDegree = ViewBindings.findChildViewById(rootView, id);
      if (layoutDegree == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.tv_degree;
      TextView tvDegree = ViewBindings.findChildViewById(rootView, id);
      if (tvDegree == null) {
        break missingId;
      }

      id = R.id.tv_orient;
      TextView tvOrient = ViewBindings.findChildViewById(rootView, id);
      if (tvOrient == null) {
        break missingId;
      }

      id = R.id.tv_sample;
      TextView tvSample = ViewBindings.findChildViewById(rootView, id);
      if (tvSample == null) {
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

      // All fifteen views are non-null at this point; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new DRotateBinding((ConstraintLayout) rootView, btnCancel, btnOk, cbCenter,
          cbLeftBottom, cbLeftTop, cbRightBottom, cbRightTop, etDegree, layoutDegree, layoutTitle,
          tvDegree, tvOrient, tvSample, tvSeparator, tvSeparator2);
    }
    // id still holds the first missing child's id, and its resource name becomes the end of the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
