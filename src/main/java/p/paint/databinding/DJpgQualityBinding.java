/*
 * Holds the three views of the d_jpg_quality layout, an OK button, a SeekBar and a text view,
 * under a LinearLayout root. Either inflate method passes the new tree to bind, which throws on
 * the first absent id and otherwise wraps the views in a binding whose fields are final.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DJpgQualityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final SeekBar sbQuanlity;

  @NonNull
  public final TextView tvQuality;

  private DJpgQualityBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull SeekBar sbQuanlity, @NonNull TextView tvQuality) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.sbQuanlity = sbQuanlity;
    this.tvQuality = tvQuality;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DJpgQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is done by addView only when attachToParent is true, which then requires a non-null
   * parent; the inflater itself never attaches.
   */
  @NonNull
  public static DJpgQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.d_jpg_quality, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks btn_ok, sb_quanlity and tv_quality in that order; the first missing one, say
   * sb_quanlity, is the only one named in the error.
   */
  @NonNull
  public static DJpgQualityBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.sb_quanlity;
      SeekBar sbQuanlity = ViewBindings.findChildViewById(rootView, id);
      if (sbQuanlity == null) {
        break missingId;
      }

      id = R.id.tv_quality;
      TextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout, or the cast throws ClassCastException.
      return new DJpgQualityBinding((LinearLayout) rootView, btnOk, sbQuanlity, tvQuality);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
