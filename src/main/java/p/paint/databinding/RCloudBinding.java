/*
 * Gives typed, non-null references to the views of the r_cloud layout, whose root is a
 * ConstraintLayout holding one ImageView and fourteen TextViews. inflate inflates the layout and
 * hands the root to bind; bind resolves each id in the order the fields are declared, builds the
 * binding once all fifteen child views are found, and otherwise throws naming the first id that is
 * absent. The fields are final and only assigned by the private constructor, which bind alone
 * calls.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class RCloudBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout, unlike the LinearLayout roots of the other bindings, because bind
   * casts the root view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivJpg;

  @NonNull
  public final TextView tbAuthorLabel;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvFileSizeLabel;

  @NonNull
  public final TextView tvKb;

  @NonNull
  public final TextView tvKbLabel;

  @NonNull
  public final TextView tvPoints;

  @NonNull
  public final TextView tvPointsLabel;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvSizeLabel;

  @NonNull
  public final TextView tvSvgname;

  @NonNull
  public final TextView tvUsed;

  @NonNull
  public final TextView tvUsedLabel;

  @NonNull
  public final TextView tvViewed;

  @NonNull
  public final TextView tvViewedLabel;

  /**
   * Receives views bind has already checked for null. All parameters after ivJpg are TextViews, so
   * a reordering in bind would compile and silently bind views to the wrong fields.
   */
  private RCloudBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivJpg,
      @NonNull TextView tbAuthorLabel, @NonNull TextView tvAuthor,
      @NonNull TextView tvFileSizeLabel, @NonNull TextView tvKb, @NonNull TextView tvKbLabel,
      @NonNull TextView tvPoints, @NonNull TextView tvPointsLabel, @NonNull TextView tvSize,
      @NonNull TextView tvSizeLabel, @NonNull TextView tvSvgname, @NonNull TextView tvUsed,
      @NonNull TextView tvUsedLabel, @NonNull TextView tvViewed,
      @NonNull TextView tvViewedLabel) {
    this.rootView = rootView;
    this.ivJpg = ivJpg;
    this.tbAuthorLabel = tbAuthorLabel;
    this.tvAuthor = tvAuthor;
    this.tvFileSizeLabel = tvFileSizeLabel;
    this.tvKb = tvKb;
    this.tvKbLabel = tvKbLabel;
    this.tvPoints = tvPoints;
    this.tvPointsLabel = tvPointsLabel;
    this.tvSize = tvSize;
    this.tvSizeLabel = tvSizeLabel;
    this.tvSvgname = tvSvgname;
    this.tvUsed = tvUsed;
    this.tvUsedLabel = tvUsedLabel;
    this.tvViewed = tvViewed;
    this.tvViewedLabel = tvViewedLabel;
  }

  /**
   * Returns the root as ConstraintLayout, narrowing the View return type declared by ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RCloudBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attach false so the inflater returns the layout root rather than parent, which
   * bind relies on; parent still provides LayoutParams. Attaching happens by hand afterwards and
   * requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static RCloudBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.r_cloud, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup first assigns its resource id to id, so a break leaves id naming the view that was
   * not found. Example: if iv_jpg through tv_kb are found but tv_kb_label is missing, id is
   * R.id.tv_kb_label at the break, the exception names it, and tv_points onward are not searched.
   */
  @NonNull
  public static RCloudBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_jpg;
      // findChildViewById searches rootView's children, not rootView itself; a child of the wrong
      // class fails with ClassCastException at this assignment rather than as a missing view.
      ImageView ivJpg = ViewBindings.findChildViewById(rootView, id);
      if (ivJpg == null) {
        break missingId;
      }

      id = R.id.tb_author_label;
      TextView tbAuthorLabel = ViewBindings.findChildViewById(rootView, id);
      if (tbAuthorLabel == null) {
        break missingId;
      }

      id = R.id.tv_author;
      TextView tvAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthor == null) {
        break missingId;
      }

      id = R.id.tv_file_size_label;
      TextView tvFileSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSizeLabel == null) {
        break missingId;
      }

      id = R.id.tv_kb;
      TextView tvKb = ViewBindings.findChildViewById(rootView, id);
      if (tvKb == null) {
        break missingId;
      }

      id = R.id.tv_kb_label;
      TextView tvKbLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvKbLabel == null) {
        break missingId;
      }

      id = R.id.tv_points;
      TextView tvPoints = ViewBindings.findChildViewById(rootView, id);
      if (tvPoints == null) {
        break missingId;
      }

      id = R.id.tv_points_label;
      TextView tvPointsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsLabel == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_size_label;
      TextView tvSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeLabel == null) {
        break missingId;
      }

      id = R.id.tv_svgname;
      TextView tvSvgname = ViewBindings.findChildViewById(rootView, id);
      if (tvSvgname == null) {
        break missingId;
      }

      id = R.id.tv_used;
      TextView tvUsed = ViewBindings.findChildViewById(rootView, id);
      if (tvUsed == null) {
        break missingId;
      }

      id = R.id.tv_used_label;
      TextView tvUsedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvUsedLabel == null) {
        break missingId;
      }

      id = R.id.tv_viewed;
      TextView tvViewed = ViewBindings.findChildViewById(rootView, id);
      if (tvViewed == null) {
        break missingId;
      }

      id = R.id.tv_viewed_label;
      TextView tvViewedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvViewedLabel == null) {
        break missingId;
      }

      // Runs only after all fifteen lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new RCloudBinding((ConstraintLayout) rootView, ivJpg, tbAuthorLabel, tvAuthor,
          tvFileSizeLabel, tvKb, tvKbLabel, tvPoints, tvPointsLabel, tvSize, tvSizeLabel, tvSvgname,
          tvUsed, tvUsedLabel, tvViewed, tvViewedLabel);
    }
    // Only a break from the block above reaches this point, so id always holds the missing view's
    // resource id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
