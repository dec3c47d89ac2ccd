/*
 * Binds the ed_symmetryn layout to typed view references. inflate builds the tree from
 * R.layout.ed_symmetryn, optionally adds it to a parent, and hands the root to bind. bind looks up
 * each of the eight child views by ID and builds the holder. If any view cannot be found, bind
 * throws a NullPointerException, so a returned instance has every field set. getRoot gives the
 * caller the root LinearLayout.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;
import p.svg.VSimpleSVG;

public final class EdSymmetrynBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind fills it by casting the view it is given, so the layout's
   * top-level element must be a LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final EditText etFolder;

  @NonNull
  public final ImageView ivView;

  @NonNull
  public final RadioButton rbResult1;

  @NonNull
  public final RadioButton rbResult2;

  @NonNull
  public final RadioGroup rgResult;

  @NonNull
  public final VSimpleSVG vssvg;

  /**
   * Private, so instances come only from bind, directly or through inflate, after every argument
   * has been checked for null.
   */
  private EdSymmetrynBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull EditText etFolder, @NonNull ImageView ivView,
      @NonNull RadioButton rbResult1, @NonNull RadioButton rbResult2,
      @NonNull RadioGroup rgResult, @NonNull VSimpleSVG vssvg) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.etFolder = etFolder;
    this.ivView = ivView;
    this.rbResult1 = rbResult1;
    this.rbResult2 = rbResult2;
    this.rgResult = rgResult;
    this.vssvg = vssvg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EdSymmetrynBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without parent layout parameters and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EdSymmetrynBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent still supplies layout
    // parameters for the root, but inflate returns the new root rather than the parent, which is
    // what bind needs. The addView below does the attaching.
    View root = inflater.inflate(R.layout.ed_symmetryn, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EdSymmetrynBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is reassigned just before each lookup, so when a lookup returns null and breaks out of
    // this block, id still holds that view's ID for the message below. Control leaves the block
    // only by break, because its last statement returns.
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

      id = R.id.et_folder;
      EditText etFolder = ViewBindings.findChildViewById(rootView, id);
      if (etFolder == null) {
        break missingId;
      }

      id = R.id.iv_view;
      ImageView ivView = ViewBindings.findChildViewById(rootView, id);
      if (ivView == null) {
        break missingId;
      }

      // Both radio buttons are found from the root by their own IDs, separately from rg_result;
      // nothing here checks that they sit inside that group.
      id = R.id.rb_result_1;
      RadioButton rbResult1 = ViewBindings.findChildViewById(rootView, id);
      if (rbResult1 == null) {
        break missingId;
      }

      id = R.id.rb_result_2;
      RadioButton rbResult2 = ViewBindings.findChildViewById(rootView, id);
      if (rbResult2 == null) {
        break missingId;
      }

      id = R.id.rg_result;
      RadioGroup rgResult = ViewBindings.findChildViewById(rootView, id);
      if (rgResult == null) {
        break missingId;
      }

      id = R.id.vssvg;
      VSimpleSVG vssvg = ViewBindings.findChildViewById(rootView, id);
      if (vssvg == null) {
        break missingId;
      }

      return new EdSymmetrynBinding((LinearLayout) rootView, btnAccept, btnCancel, etFolder, ivView,
          rbResult1, rbResult2, rgResult, vssvg);
    }
    // getResourceName turns the numeric ID into its full name of the form package:id/entry, so a
    // missing btn_accept gives a message ending in id/btn_accept.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
