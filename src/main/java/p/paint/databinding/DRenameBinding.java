/*
 * Gives typed access to the d_rename layout: an OK button, an editable name field and a name label
 * inside a LinearLayout root. Callers either inflate the layout or pass an existing root to bind.
 * bind resolves the three children in order and throws on the first one it cannot find, so every
 * field of a returned instance is set.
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

public final class DRenameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText etName;

  @NonNull
  public final TextView tvName;

  /**
   * Only bind calls this, after confirming that each view exists.
   */
  private DRenameBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull EditText etName, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.etName = etName;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DRenameBinding inflate(@NonNull LayoutInflater inflater) {
    // Parent is null, so no layout params come from a container; the caller adds getRoot to a
    // parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DRenameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.d_rename, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DRenameBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new DRenameBinding((LinearLayout) rootView, btnOk, etName, tvName);
    }
    // Runs only after a break, when id holds the missing child's id; the NullPointerException
    // message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
