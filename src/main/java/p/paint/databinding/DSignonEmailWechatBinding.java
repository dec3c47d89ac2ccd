/*
 * Wraps the d_signon_email_wechat layout, whose root must be a LinearLayout, and exposes two
 * EditTexts and three TextViews from it as final fields. Both inflate overloads end in bind, which
 * resolves each child by ID and only then calls the private constructor, so a binding is never
 * built with a child absent. If a child is missing, bind throws a NullPointerException naming that
 * ID instead of returning.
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

public final class DSignonEmailWechatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etEmail;

  @NonNull
  public final EditText etWechat;

  @NonNull
  public final TextView tvEmailLabel;

  @NonNull
  public final TextView tvWechatLabel;

  @NonNull
  public final TextView tvWechatSpec;

  private DSignonEmailWechatBinding(@NonNull LinearLayout rootView, @NonNull EditText etEmail,
      @NonNull EditText etWechat, @NonNull TextView tvEmailLabel, @NonNull TextView tvWechatLabel,
      @NonNull TextView tvWechatSpec) {
    this.rootView = rootView;
    this.etEmail = etEmail;
    this.etWechat = etWechat;
    this.tvEmailLabel = tvEmailLabel;
    this.tvWechatLabel = tvWechatLabel;
    this.tvWechatSpec = tvWechatSpec;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DSignonEmailWechatBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root gets no layout params from a container
    // until the caller adds getRoot() somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DSignonEmailWechatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater build the root's layout params from
    // it, yet defers attaching to the addView below; attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.d_signon_email_wechat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DSignonEmailWechatBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // id is set before each lookup so that a break leaves it on the failing ID: if et_email is
    // found but et_wechat is not, the message names et_wechat and the three TextViews are never
    // searched.
    missingId: {
      id = R.id.et_email;
      EditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_wechat;
      EditText etWechat = ViewBindings.findChildViewById(rootView, id);
      if (etWechat == null) {
        break missingId;
      }

      id = R.id.tv_email_label;
      TextView tvEmailLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailLabel == null) {
        break missingId;
      }

      id = R.id.tv_wechat_label;
      TextView tvWechatLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatLabel == null) {
        break missingId;
      }

      id = R.id.tv_wechat_spec;
      TextView tvWechatSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvWechatSpec == null) {
        break missingId;
      }

      return new DSignonEmailWechatBinding((LinearLayout) rootView, etEmail, etWechat, tvEmailLabel,
          tvWechatLabel, tvWechatSpec);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
