/*
 * Gives typed, non-null references to the views of the r_dlfont layout: a LinearLayout root
 * holding a CheckBox, three ImageViews and four TextViews. inflate inflates the layout and hands
 * its root to bind, which resolves the eight ids in declaration order and returns a binding only
 * when every one is found; otherwise it throws naming the first absent id. Fields are final and
 * set solely by the private constructor.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class RDlfontBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbDownload;

  @NonNull
  public final ImageView ivDownloaded;

  @NonNull
  public final ImageView ivDownloading;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final TextView tvLicense;

  @NonNull
  public final TextView tvPointsRow;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTypeface;

  /**
   * Only bind calls this, with views it has already null-checked; three ImageView and four
   * TextView parameters sit side by side, so the argument order in bind must match or views would
   * be bound to the wrong fields without a compile error.
   */
  private RDlfontBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbDownload,
      @NonNull ImageView ivDownloaded, @NonNull ImageView ivDownloading,
      @NonNull ImageView ivPreview, @NonNull TextView tvLicense, @NonNull TextView tvPointsRow,
      @NonNull TextView tvSize, @NonNull TextView tvTypeface) {
    this.rootView = rootView;
    this.cbDownload = cbDownload;
    this.ivDownloaded = ivDownloaded;
    this.ivDownloading = ivDownloading;
    this.ivPreview = ivPreview;
    this.tvLicense = tvLicense;
    this.tvPointsRow = tvPointsRow;
    this.tvSize = tvSize;
    this.tvTypeface = tvTypeface;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RDlfontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attach is always false so the inflater returns the layout root for bind; parent only supplies
   * LayoutParams, and attaching by hand when attachToParent is true requires parent to be
   * non-null.
   */
  @NonNull
  public static RDlfontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.r_dlfont, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A break leaves id at the value set just before the failed lookup. Example: with cb_download
   * and iv_downloaded found but iv_downloading missing, the message names iv_downloading and the
   * later ids are not searched.
   */
  @NonNull
  public static RDlfontBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cb_download;
      CheckBox cbDownload = ViewBindings.findChildViewById(rootView, id);
      if (cbDownload == null) {
        break missingId;
      }

      id = R.id.iv_downloaded;
      ImageView ivDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloaded == null) {
        break missingId;
      }

      id = R.id.iv_downloading;
      ImageView ivDownloading = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloading == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.tv_license;
      TextView tvLicense = ViewBindings.findChildViewById(rootView, id);
      if (tvLicense == null) {
        break missingId;
      }

      id = R.id.tv_points_row;
      TextView tvPointsRow = ViewBindings.findChildViewById(rootView, id);
      if (tvPointsRow == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_typeface;
      TextView tvTypeface = ViewBindings.findChildViewById(rootView, id);
      if (tvTypeface == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; it throws ClassCastException otherwise.
      return new RDlfontBinding((LinearLayout) rootView, cbDownload, ivDownloaded, ivDownloading,
          ivPreview, tvLicense, tvPointsRow, tvSize, tvTypeface);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
