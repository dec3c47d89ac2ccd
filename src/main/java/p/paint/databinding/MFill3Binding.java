/*
 * Gives direct, typed access to the views of R.layout.m_fill3: four TextView entries, two
 * ImageViews, a Button, a SeekBar and the tvOpacity TextView, all under a LinearLayout root.
 * inflate builds the layout and passes its root to bind, which finds all nine children by ID and
 * hands them to the private constructor. bind can also wrap a view inflated elsewhere. All fields
 * are final, so the binding never changes after creation.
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

public final class MFill3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fillColor;

  @NonNull
  public final TextView fillFromStroke;

  @NonNull
  public final TextView fillLg;

  @NonNull
  public final TextView fillRg;

  @NonNull
  public final ImageView ivColorLibrary;

  @NonNull
  public final ImageView ivColorPalette;

  /**
   * Typed Button, so the view under iv_ok must be a Button or a subclass; otherwise the cast in
   * bind throws ClassCastException.
   */
  @NonNull
  public final Button ivOk;

  @NonNull
  public final SeekBar sbOpacity;

  @NonNull
  public final TextView tvOpacity;

  /**
   * Called only from bind, after every argument was checked for null.
   */
  private MFill3Binding(@NonNull LinearLayout rootView, @NonNull TextView fillColor,
      @NonNull TextView fillFromStroke, @NonNull TextView fillLg, @NonNull TextView fillRg,
      @NonNull ImageView ivColorLibrary, @NonNull ImageView ivColorPalette, @NonNull Button ivOk,
      @NonNull SeekBar sbOpacity, @NonNull TextView tvOpacity) {
    this.rootView = rootView;
    this.fillColor = fillColor;
    this.fillFromStroke = fillFromStroke;
    this.fillLg = fillLg;
    this.fillRg = fillRg;
    this.ivColorLibrary = ivColorLibrary;
    this.ivColorPalette = ivColorPalette;
    this.ivOk = ivOk;
    this.sbOpacity = sbOpacity;
    this.tvOpacity = tvOpacity;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MFill3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is never left to the inflater; parent only supplies layout parameters. With
   * attachToParent true the root is appended via addView, so parent must then be non-null.
   */
  @NonNull
  public static MFill3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_fill3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Returns a binding only when all nine lookups succeed. The first null result sends control past
   * the return to the throw.
   */
  @NonNull
  public static MFill3Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.fill_color;
      TextView fillColor = ViewBindings.findChildViewById(rootView, id);
      if (fillColor == null) {
        break missingId;
      }

      id = R.id.fill_from_stroke;
      TextView fillFromStroke = ViewBindings.findChildViewById(rootView, id);
      if (fillFromStroke == null) {
        break missingId;
      }

      id = R.id.fill_lg;
      TextView fillLg = ViewBindings.findChildViewById(rootView, id);
      if (fillLg == null) {
        break missingId;
      }

      id = R.id.fill_rg;
      TextView fillRg = ViewBindings.findChildViewById(rootView, id);
      if (fillRg == null) {
        break missingId;
      }

      id = R.id.iv_color_library;
      ImageView ivColorLibrary = ViewBindings.findChildViewById(rootView, id);
      if (ivColorLibrary == null) {
        break missingId;
      }

      id = R.id.iv_color_palette;
      ImageView ivColorPalette = ViewBindings.findChildViewById(rootView, id);
      if (ivColorPalette == null) {
        break missingId;
      }

      id = R.id.iv_ok;
      Button ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.sb_opacity;
      // The SeekBar is looked up like the others; the lookup only confirms it exists and has the
      // right type and does not read or set its progress.
      SeekBar sbOpacity = ViewBindings.findChildViewById(rootView, id);
      if (sbOpacity == null) {
        break missingId;
      }

      id = R.id.tv_opacity;
      TextView tvOpacity = ViewBindings.findChildViewById(rootView, id);
      if (tvOpacity == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout only here, so a wrong root type is found out after every
      // child lookup has already run.
      return new MFill3Binding((LinearLayout) rootView, fillColor, fillFromStroke, fillLg, fillRg,
          ivColorLibrary, ivColorPalette, ivOk, sbOpacity, tvOpacity);
    }
    // id still holds the value set just before the failed lookup. For example, if sb_opacity were
    // the first absent view, R.id.sb_opacity is what gets named, and its resource name becomes the
    // message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
