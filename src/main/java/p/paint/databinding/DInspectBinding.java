/*
 * Gives typed access to the views of the d_inspect layout: two buttons, four edit texts, a nested
 * LinearLayout and four text views under a LinearLayout root. Inflation always flows into bind,
 * which checks eleven ids one after another and only then calls the private constructor, so a
 * returned binding never has an absent child. The fields are final and assigned once.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DInspectBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed as a LinearLayout through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText etInspectName;

  @NonNull
  public final EditText etInspectPath;

  @NonNull
  public final EditText etInspectStyle;

  @NonNull
  public final EditText etInspectUserclass;

  /**
   * A LinearLayout inside the tree, distinct from rootView; it is looked up by id like any other
   * child.
   */
  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final TextView tvInspectClass;

  @NonNull
  public final TextView tvInspectClosed;

  @NonNull
  public final TextView tvInspectDirection;

  @NonNull
  public final TextView tvInspectOpacity;

  /**
   * Reached only from bind, which passes views it has already checked as non-null.
   */
  private DInspectBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull EditText etInspectName, @NonNull EditText etInspectPath,
      @NonNull EditText etInspectStyle, @NonNull EditText etInspectUserclass,
      @NonNull LinearLayout layoutTitle, @NonNull TextView tvInspectClass,
      @NonNull TextView tvInspectClosed, @NonNull TextView tvInspectDirection,
      @NonNull TextView tvInspectOpacity) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etInspectName = etInspectName;
    this.etInspectPath = etInspectPath;
    this.etInspectStyle = etInspectStyle;
    this.etInspectUserclass = etInspectUserclass;
    this.layoutTitle = layoutTitle;
    this.tvInspectClass = tvInspectClass;
    this.tvInspectClosed = tvInspectClosed;
    this.tvInspectDirection = tvInspectDirection;
    this.tvInspectOpacity = tvInspectOpacity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a container, leaving the root detached and without parent layout parameters.
   */
  @NonNull
  public static DInspectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DInspectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than parent, which bind
    // needs. When attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.d_inspect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The eleven lookups run in field order and the first failure ends the search, so if
   * et_inspect_path and tv_inspect_opacity are both missing, only et_inspect_path is named.
   */
  @NonNull
  public static DInspectBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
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

      id = R.id.et_inspect_name;
      EditText etInspectName = ViewBindings.findChildViewById(rootView, id);
      if (etInspectName == null) {
        break missingId;
      }

      id = R.id.et_inspect_path;
      EditText etInspectPath = ViewBindings.findChildViewById(rootView, id);
      if (etInspectPath == null) {
        break missingId;
      }

      id = R.id.et_inspect_style;
      EditText etInspectStyle = ViewBindings.findChildViewById(rootView, id);
      if (etInspectStyle == null) {
        break missingId;
      }

      id = R.id.et_inspect_userclass;
      EditText etInspectUserclass = ViewBindings.findChildViewById(rootView, id);
      if (etInspectUserclass == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, so
      // this id must sit on a nested view.
      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.tv_inspect_class;
      TextView tvInspectClass = ViewBindings.findChildViewById(rootView, id);
      if (tvInspectClass == null) {
        break missingId;
      }

      id = R.id.tv_inspect_closed;
      TextView tvInspectClosed = ViewBindings.findChildViewById(rootView, id);
      if (tvInspectClosed == null) {
        break missingId;
      }

      id = R.id.tv_inspect_direction;
      TextView tvInspectDirection = ViewBindings.findChildViewById(rootView, id);
      if (tvInspectDirection == null) {
        break missingId;
      }

      id = R.id.tv_inspect_opacity;
      TextView tvInspectOpacity = ViewBindings.findChildViewById(rootView, id);
      if (tvInspectOpacity == null) {
        break missingId;
      }

      // ClassCastException is thrown here if the passed root is not a LinearLayout.
      return new DInspectBinding((LinearLayout) rootView, btnCancel, btnOk, etInspectName,
          etInspectPath, etInspectStyle, etInspectUserclass, layoutTitle, tvInspectClass,
          tvInspectClosed, tvInspectDirection, tvInspectOpacity);
    }
    // Converts the failed id into its package:type/entry resource name, for example one ending in
    // id/et_inspect_style, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
