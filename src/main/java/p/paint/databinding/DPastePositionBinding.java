/*
 * Binds the d_paste_position layout to typed fields: an OK button and two radio buttons under a
 * LinearLayout root. inflate builds the view tree and passes its root to bind. bind looks up the
 * three children in field order and throws if any is absent, so a constructed instance always
 * holds all of them.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DPastePositionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final RadioButton rbPaste0;

  @NonNull
  public final RadioButton rbPasteFrom;

  private DPastePositionBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull RadioButton rbPaste0, @NonNull RadioButton rbPasteFrom) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.rbPaste0 = rbPaste0;
    this.rbPasteFrom = rbPasteFrom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DPastePositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DPastePositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so the returned view is the layout's own root, which bind needs;
    // parent only lends layout params.
    View root = inflater.inflate(R.layout.d_paste_position, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DPastePositionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      // Reached only if btn_ok was found; id now names rb_paste_0, so a missing radio button is
      // the one reported.
      id = R.id.rb_paste_0;
      RadioButton rbPaste0 = ViewBindings.findChildViewById(rootView, id);
      if (rbPaste0 == null) {
        break missingId;
      }

      id = R.id.rb_paste_from;
      RadioButton rbPasteFrom = ViewBindings.findChildViewById(rootView, id);
      if (rbPasteFrom == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a layout with any other root type fails here with
      // ClassCastException.
      return new DPastePositionBinding((LinearLayout) rootView, btnOk, rbPaste0, rbPasteFrom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
