/*
 * Binds the d_signon_uname_password layout: a LinearLayout root with three EditTexts and five
 * TextViews, each kept in a public final field. Callers get an instance from inflate, which
 * inflates the layout and passes its root to bind, or they call bind directly on a root that is
 * already inflated. bind checks the eight children in turn and returns a binding only when all
 * were found; otherwise it throws a NullPointerException naming the first absent ID.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DSignonUnamePasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etPassword2;

  @NonNull
  public final EditText etUname;

  @NonNull
  public final TextView tvPassword2Label;

  @NonNull
  public final TextView tvPasswordLabel;

  @NonNull
  public final TextView tvPasswordSpec;

  @NonNull
  public final TextView tvUnameLabel;

  @NonNull
  public final TextView tvUnameSpec;

  /**
   * Private, so the only instances come from bind after every lookup succeeded; the parameter
   * order matches the lookup order.
   */
  private DSignonUnamePasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etPassword, @NonNull EditText etPassword2, @NonNull EditText etUname,
      @NonNull TextView tvPassword2Label, @NonNull TextView tvPasswordLabel,
      @NonNull TextView tvPasswordSpec, @NonNull TextView tvUnameLabel,
      @NonNull TextView tvUnameSpec) {
    this.rootView = rootView;
    this.etPassword = etPassword;
    this.etPassword2 = etPassword2;
    this.etUname = etUname;
    this.tvPassword2Label = tvPassword2Label;
    this.tvPasswordLabel = tvPasswordLabel;
    this.tvPasswordSpec = tvPasswordSpec;
    this.tvUnameLabel = tvUnameLabel;
    this.tvUnameSpec = tvUnameSpec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DSignonUnamePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the result detached; the caller adds getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DSignonUnamePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root while attachment waits for addView, so the
    // root is added at most once; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.d_signon_uname_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DSignonUnamePasswordBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // Lookups go in field-name order, etPassword through tvUnameSpec; if both et_uname and
    // tv_uname_spec are missing, the break comes at et_uname and only that name is reported.
    missingId: {
      // The etPassword field is bound to the et_password1 ID, not to an ID matching the field
      // name.
      id = R.id.et_password1;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_password2;
      EditText etPassword2 = ViewBindings.findChildViewById(rootView, id);
      if (etPassword2 == null) {
        break missingId;
      }

      id = R.id.et_uname;
      EditText etUname = ViewBindings.findChildViewById(rootView, id);
      if (etUname == null) {
        break missingId;
      }

      id = R.id.tv_password2_label;
      TextView tvPassword2Label = ViewBindings.findChildViewById(rootView, id);
      if (tvPassword2Label == null) {
        break missingId;
      }

      id = R.id.tv_password_label;
      TextView tvPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordLabel == null) {
        break missingId;
      }

      id = R.id.tv_password_spec;
      TextView tvPasswordSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordSpec == null) {
        break missingId;
      }

      id = R.id.tv_uname_label;
      TextView tvUnameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUnameLabel == null) {
        break missingId;
      }

      id = R.id.tv_uname_spec;
      TextView tvUnameSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvUnameSpec == null) {
        break missingId;
      }

      // The cast throws ClassCastException when rootView is not a LinearLayout, even after all
      // eight children were found.
      return new DSignonUnamePasswordBinding((LinearLayout) rootView, etPassword, etPassword2,
          etUname, tvPassword2Label, tvPasswordLabel, tvPasswordSpec, tvUnameLabel, tvUnameSpec);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
