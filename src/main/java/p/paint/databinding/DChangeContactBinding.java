/*
 * Binds the d_change_contact layout to typed view references. The inflate methods build the view
 * tree from that layout and hand it to bind. bind looks up eight required views by ID beneath the
 * root and only then calls the private constructor. A layout missing any of those IDs makes bind
 * throw instead of returning a partial binding.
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

public final class DChangeContactBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot with the narrower ConstraintLayout type instead of
   * plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText etContact;

  @NonNull
  public final EditText etPassword;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvContactLabel;

  @NonNull
  public final TextView tvSeparator;

  @NonNull
  public final TextView tvSeparator2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so bind is the only way in, and bind has already checked that every argument is
   * non-null.
   */
  private DChangeContactBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
      @NonNull EditText etContact, @NonNull EditText etPassword, @NonNull ImageView ivLogo,
      @NonNull TextView tvContactLabel, @NonNull TextView tvSeparator,
      @NonNull TextView tvSeparator2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.etContact = etContact;
    this.etPassword = etPassword;
    this.ivLogo = ivLogo;
    this.tvContactLabel = tvContactLabel;
    this.tvSeparator = tvSeparator;
    this.tvSeparator2 = tvSeparator2;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DChangeContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DChangeContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params without adding
    // the view; adding happens separately below.
    View root = inflater.inflate(R.layout.d_change_contact, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DChangeContactBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so a break out of this labeled block leaves id
    // naming the first view not found, in the order written here.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_contact;
      EditText etContact = ViewBindings.findChildViewById(rootView, id);
      if (etContact == null) {
        break missingId;
      }

      id = R.id.et_password;
      EditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_contact_label;
      TextView tvContactLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvContactLabel == null) {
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

      // The cast throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new DChangeContactBinding((ConstraintLayout) rootView, btnOk, etContact, etPassword,
          ivLogo, tvContactLabel, tvSeparator, tvSeparator2, tvTitle);
    }
    // Example: if et_password is absent, btn_ok and et_contact are found, id is left at
    // R.id.et_password, and the message ends with its resource name in package:id/et_password
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
