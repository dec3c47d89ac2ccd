/*
 * Binds the d_xy layout, whose root is a ConstraintLayout, to seventeen typed fields: two buttons,
 * four edit texts, three image views, a LinearLayout and seven text views. The two inflate
 * overloads and bind form one path. Inflation produces the view tree, and bind checks every child
 * ID in turn before building the holder. Callers read the public final fields directly, and
 * getRoot hands back the ConstraintLayout.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DXyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText etBottom;

  @NonNull
  public final EditText etLeft;

  @NonNull
  public final EditText etRight;

  @NonNull
  public final EditText etTop;

  @NonNull
  public final ImageView ib2x;

  @NonNull
  public final ImageView ib2xy;

  @NonNull
  public final ImageView ib2y;

  @NonNull
  public final LinearLayout layoutTitle;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvSample;

  @NonNull
  public final TextView tvSeparator;

  @NonNull
  public final TextView tvSeparator2;

  @NonNull
  public final TextView tvTop;

  /**
   * Private, so instances come only from bind, after every argument has been checked for null.
   */
  private DXyBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull EditText etBottom, @NonNull EditText etLeft,
      @NonNull EditText etRight, @NonNull EditText etTop, @NonNull ImageView ib2x,
      @NonNull ImageView ib2xy, @NonNull ImageView ib2y, @NonNull LinearLayout layoutTitle,
      @NonNull TextView tvBottom, @NonNull TextView tvLeft, @NonNull TextView tvRight,
      @NonNull TextView tvSample, @NonNull TextView tvSeparator, @NonNull TextView tvSeparator2,
      @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.etBottom = etBottom;
    this.etLeft = etLeft;
    this.etRight = etRight;
    this.etTop = etTop;
    this.ib2x = ib2x;
    this.ib2xy = ib2xy;
    this.ib2y = ib2y;
    this.layoutTitle = layoutTitle;
    this.tvBottom = tvBottom;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvSample = tvSample;
    this.tvSeparator = tvSeparator;
    this.tvSeparator2 = tvSeparator2;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DXyBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach; the root's own layout_
    // attributes are then not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DXyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout root itself rather than
    // the parent, which bind needs. Attaching, when asked, happens by hand afterwards and requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.d_xy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DXyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The labeled block gives seventeen lookups one shared error path: every failed check jumps
    // below with id still set to the failing ID. The order of the lookups decides which ID is
    // reported when several are missing. For instance, if both et_left and tv_top are absent, the
    // search stops at et_left and only that name appears in the message.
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

      id = R.id.et_bottom;
      EditText etBottom = ViewBindings.findChildViewById(rootView, id);
      if (etBottom == null) {
        break missingId;
      }

      id = R.id.et_left;
      EditText etLeft = ViewBindings.findChildViewById(rootView, id);
      if (etLeft == null) {
        break missingId;
      }

      id = R.id.et_right;
      EditText etRight = ViewBindings.findChildViewById(rootView, id);
      if (etRight == null) {
        break missingId;
      }

      id = R.id.et_top;
      EditText etTop = ViewBindings.findChildViewById(rootView, id);
      if (etTop == null) {
        break missingId;
      }

      id = R.id.ib_2x;
      ImageView ib2x = ViewBindings.findChildViewById(rootView, id);
      if (ib2x == null) {
        break missingId;
      }

      id = R.id.ib_2xy;
      ImageView ib2xy = ViewBindings.findChildViewById(rootView, id);
      if (ib2xy == null) {
        break missingId;
      }

      id = R.id.ib_2y;
      ImageView ib2y = ViewBindings.findChildViewById(rootView, id);
      if (ib2y == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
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

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // The cast ties the binding to a ConstraintLayout root; bind given any other root view type
      // throws ClassCastException after all lookups succeed.
      return new DXyBinding((ConstraintLayout) rootView, btnCancel, btnOk, etBottom, etLeft, etRight,
          etTop, ib2x, ib2xy, ib2y, layoutTitle, tvBottom, tvLeft, tvRight, tvSample, tvSeparator,
          tvSeparator2, tvTop);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception text;
    // this line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
