/*
 * Holds typed views for the d_sign_in layout, rooted in a ConstraintLayout: a next button,
 * user-name and password inputs with their labels, a logo, a title and two separator text views.
 * inflate builds the tree, and bind resolves all nine children in a fixed order, constructing the
 * holder only when each one is present. The fields are final and set once, so code reading them
 * sees the same views for the binding's lifetime. A missing view ends bind with an exception that
 * names it.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DSignInBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  /**
   * Holds the view itself; the entered text has to be read from it when needed, because nothing is
   * captured at bind time.
   */
  @NonNull
  public final EditText etPassword;

  @NonNull
  public final EditText etUname;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvPasswordLabel;

  @NonNull
  public final TextView tvSeparator;

  @NonNull
  public final TextView tvSeparator2;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnameLabel;

  /**
   * Arguments are positional and several share the type TextView or EditText, so their order must
   * match the constructor call in bind.
   */
  private DSignInBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext,
      @NonNull EditText etPassword, @NonNull EditText etUname, @NonNull ImageView ivLogo,
      @NonNull TextView tvPasswordLabel, @NonNull TextView tvSeparator,
      @NonNull TextView tvSeparator2, @NonNull TextView tvTitle, @NonNull TextView tvUnameLabel) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.etPassword = etPassword;
    this.etUname = etUname;
    this.ivLogo = ivLogo;
    this.tvPasswordLabel = tvPasswordLabel;
    this.tvSeparator = tvSeparator;
    this.tvSeparator2 = tvSeparator2;
    this.tvTitle = tvTitle;
    this.tvUnameLabel = tvUnameLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root; parent, when given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.d_sign_in, parent, false);
    if (attachToParent) {
      // A non-null parent is required when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DSignInBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_next;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      // Each id is stored before its lookup, so the break leaves it pointing at the missing view;
      // for instance, a layout without et_password reports et_password after btn_next has passed.
      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_uname;
      EditText etUname = ViewBindings.findChildViewById(rootView, id);
      if (etUname == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_password_label;
      TextView tvPasswordLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordLabel == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_uname_label;
      TextView tvUnameLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUnameLabel == null) {
        break missingId;
      }

      // Reached when all nine lookups have succeeded; throws ClassCastException unless the root is
      // a ConstraintLayout.
      return new DSignInBinding((ConstraintLayout) rootView, btnNext, etPassword, etUname, ivLogo,
          tvPasswordLabel, tvSeparator, tvSeparator2, tvTitle, tvUnameLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
