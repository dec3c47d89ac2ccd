/*
 * Binds the d_select_color layout: an add button, a hex text field, a RecyclerView and a sample
 * text view inside a LinearLayout root. Either inflate overload produces the tree and calls bind.
 * bind finds the four children in order and builds the holder only if all of them exist; otherwise
 * it throws with the missing view's resource name.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DSelectColorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final EditText etHex;

  /**
   * Only the view is bound; this class sets no adapter or layout manager on it, so the caller must
   * do that before it shows items.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvSample;

  private DSelectColorBinding(@NonNull LinearLayout rootView, @NonNull Button btnAdd,
      @NonNull EditText etHex, @NonNull RecyclerView rv, @NonNull TextView tvSample) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.etHex = etHex;
    this.rv = rv;
    this.tvSample = tvSample;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DSelectColorBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DSelectColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.d_select_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DSelectColorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_add;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.et_hex;
      EditText etHex = ViewBindings.findChildViewById(rootView, id);
      if (etHex == null) {
        break missingId;
      }

      // The RecyclerView's id is rv; if the button and hex field were found but rv is absent, rv
      // is the id reported.
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tv_sample;
      TextView tvSample = ViewBindings.findChildViewById(rootView, id);
      if (tvSample == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException otherwise.
      return new DSelectColorBinding((LinearLayout) rootView, btnAdd, etHex, rv, tvSample);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
