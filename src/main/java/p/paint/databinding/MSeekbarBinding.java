/*
 * Gives typed access to the six views of the m_seekbar layout: a Button, two ImageViews, a SeekBar
 * and two TextViews under a LinearLayout root. Either inflate overload creates the tree and passes
 * it to bind, which checks each id before calling the private constructor.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class MSeekbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final ImageView ivMinus;

  @NonNull
  public final ImageView ivPlus;

  @NonNull
  public final SeekBar sb;

  @NonNull
  public final TextView tvPercentage;

  @NonNull
  public final TextView tvProgress;

  /**
   * Only bind calls this, after every lookup has succeeded, so all six fields are non-null for the
   * binding's lifetime.
   */
  private MSeekbarBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull ImageView ivMinus, @NonNull ImageView ivPlus, @NonNull SeekBar sb,
      @NonNull TextView tvPercentage, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.ivMinus = ivMinus;
    this.ivPlus = ivPlus;
    this.sb = sb;
    this.tvPercentage = tvPercentage;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for no parent and no attach; the root then has no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout_ attributes be resolved against it, while the false
    // flag keeps inflate from adding it; addView below does that on request.
    View root = inflater.inflate(R.layout.m_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MSeekbarBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.iv_minus;
      ImageView ivMinus = ViewBindings.findChildViewById(rootView, id);
      if (ivMinus == null) {
        break missingId;
      }

      id = R.id.iv_plus;
      ImageView ivPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus == null) {
        break missingId;
      }

      // Typed as SeekBar; a view of another class under this id fails the implicit cast at
      // assignment instead of taking the missing-id path.
      id = R.id.sb;
      SeekBar sb = ViewBindings.findChildViewById(rootView, id);
      if (sb == null) {
        break missingId;
      }

      id = R.id.tv_percentage;
      TextView tvPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout.
      return new MSeekbarBinding((LinearLayout) rootView, btnOk, ivMinus, ivPlus, sb, tvPercentage,
          tvProgress);
    }
    // If only iv_plus were missing, id would be R.id.iv_plus here, giving a message ending in its
    // resource name, for example package:id/iv_plus.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
