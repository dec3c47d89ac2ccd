/*
 * Binds the d_change_password layout to typed references for its twelve required child views: one
 * button, three edit fields, a logo image and seven text views. inflate builds the tree and
 * delegates to bind. bind resolves every ID in a fixed order and constructs the binding only after
 * all of them succeed; otherwise it throws, naming the missing ID. Callers then read the public
 * final fields, which stay fixed to those views for the binding's lifetime.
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

public final class DChangePasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText etCurrent;

  @NonNull
  public final EditText etNew1;

  @NonNull
  public final EditText etNew2;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvCurrentLabel;

  @NonNull
  public final TextView tvPassword2Label;

  @NonNull
  public final TextView tvPasswordLabel;

  @NonNull
  public final TextView tvPasswordSpec;

  @NonNull
  public final TextView tvSeparator;

  @NonNull
  public final TextView tvSeparator2;

  @NonNull
  public final TextView tvTitle;

  private DChangePasswordBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
      @NonNull EditText etCurrent, @NonNull EditText etNew1, @NonNull EditText etNew2,
      @NonNull ImageView ivLogo, @NonNull TextView tvCurrentLabel,
      @NonNull TextView tvPassword2Label, @NonNull TextView tvPasswordLabel,
      @NonNull TextView tvPasswordSpec, @NonNull TextView tvSeparator,
      @NonNull TextView tvSeparator2, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.etCurrent = etCurrent;
    this.etNew1 = etNew1;
    this.etNew2 = etNew2;
    this.ivLogo = ivLogo;
    this.tvCurrentLabel = tvCurrentLabel;
    this.tvPassword2Label = tvPassword2Label;
    this.tvPasswordLabel = tvPasswordLabel;
    this.tvPasswordSpec = tvPasswordSpec;
    this.tvSeparator = tvSeparator;
    this.tvSeparator2 = tvSeparator2;
    this.tvTitle = tvTitle;
  }

  /**
   * Overrides ViewBinding.getRoot with a ConstraintLayout return type, so callers need no cast to
   * use layout-specific methods.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes from the XML are not turned into layout
    // params; use the three-argument form when a container is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. Attaching is left to the explicit addView below, so the
    // same detached-or-attached root reaches bind either way.
    View root = inflater.inflate(R.layout.d_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DChangePasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first failed lookup ends the block at once. Later IDs are never searched, so only one
      // missing ID is reported even when several are absent.
      id = R.id.btn_ok;
      // findChildViewById searches below rootView, and its result is cast to the declared type, so
      // a view with this ID but another class throws ClassCastException here.
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_current;
      EditText etCurrent = ViewBindings.findChildViewById(rootView, id);
      if (etCurrent == null) {
        break missingId;
      }

      id = R.id.et_new1;
      EditText etNew1 = ViewBindings.findChildViewById(rootView, id);
      if (etNew1 == null) {
        break missingId;
      }

      id = R.id.et_new2;
      EditText etNew2 = ViewBindings.findChildViewById(rootView, id);
      if (etNew2 == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_current_label;
      TextView tvCurrentLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentLabel == null) {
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

      // Reached only when all twelve lookups returned non-null, which is what lets the
      // constructor's parameters be marked NonNull.
      return new DChangePasswordBinding((ConstraintLayout) rootView, btnOk, etCurrent, etNew1,
          etNew2, ivLogo, tvCurrentLabel, tvPassword2Label, tvPasswordLabel, tvPasswordSpec,
          tvSeparator, tvSeparator2, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException carrying the resource name. For example,
    // the name ends in id/et_new2 when that view alone is missing from the layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
