/*
 * Binds the d_cloud layout, giving typed access to its OK button, logo, two separators, title and
 * a ViewPager2. inflate creates the tree and calls bind. bind finds the six IDs one after another
 * and builds the binding only when all are present; otherwise it throws with the first missing
 * ID's name.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import p.paint.R;

public final class DCloudBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvSeparator;

  @NonNull
  public final TextView tvSeparator2;

  @NonNull
  public final TextView tvTitle;

  /**
   * The ViewPager2 is only looked up here; this class sets no adapter or pages on it.
   */
  @NonNull
  public final ViewPager2 viewpager2;

  private DCloudBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOk,
      @NonNull ImageView ivLogo, @NonNull TextView tvSeparator, @NonNull TextView tvSeparator2,
      @NonNull TextView tvTitle, @NonNull ViewPager2 viewpager2) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.ivLogo = ivLogo;
    this.tvSeparator = tvSeparator;
    this.tvSeparator2 = tvSeparator2;
    this.tvTitle = tvTitle;
    this.viewpager2 = viewpager2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DCloudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent contributes layout params only. addView runs just when attachToParent is true,
    // and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.d_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DCloudBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after any break it still names the view that failed.
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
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

      id = R.id.viewpager2;
      ViewPager2 viewpager2 = ViewBindings.findChildViewById(rootView, id);
      if (viewpager2 == null) {
        break missingId;
      }

      // The cast assumes d_cloud's top element is a ConstraintLayout; any other root type fails
      // with ClassCastException.
      return new DCloudBinding((ConstraintLayout) rootView, btnOk, ivLogo, tvSeparator,
          tvSeparator2, tvTitle, viewpager2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
