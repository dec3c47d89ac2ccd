/*
 * Gives typed, non-null references to the views of the m_stroke3 layout: a LinearLayout root
 * holding two ImageViews and five TextViews. inflate inflates the layout and passes its root to
 * bind; bind finds each view by id in field order and constructs the binding only when all seven
 * are present, otherwise throwing with the resource name of the first absent id.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class MStroke3Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLibrary;

  @NonNull
  public final ImageView ivPalette;

  @NonNull
  public final TextView strokeColor;

  @NonNull
  public final TextView strokeFromFill;

  @NonNull
  public final TextView strokeLg;

  @NonNull
  public final TextView strokeLine;

  @NonNull
  public final TextView strokeRg;

  private MStroke3Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivLibrary,
      @NonNull ImageView ivPalette, @NonNull TextView strokeColor,
      @NonNull TextView strokeFromFill, @NonNull TextView strokeLg, @NonNull TextView strokeLine,
      @NonNull TextView strokeRg) {
    this.rootView = rootView;
    this.ivLibrary = ivLibrary;
    this.ivPalette = ivPalette;
    this.strokeColor = strokeColor;
    this.strokeFromFill = strokeFromFill;
    this.strokeLg = strokeLg;
    this.strokeLine = strokeLine;
    this.strokeRg = strokeRg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MStroke3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attach false so the result is the layout root; parent only supplies
   * LayoutParams and receives the root through addView when attachToParent is true, which then
   * requires a non-null parent.
   */
  @NonNull
  public static MStroke3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_stroke3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run iv_library, iv_palette, then the stroke_ ids. Example: with iv_palette absent, id
   * equals R.id.iv_palette at the break, so the exception names it and none of the stroke_ views
   * are looked up.
   */
  @NonNull
  public static MStroke3Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_library;
      ImageView ivLibrary = ViewBindings.findChildViewById(rootView, id);
      if (ivLibrary == null) {
        break missingId;
      }

      id = R.id.iv_palette;
      ImageView ivPalette = ViewBindings.findChildViewById(rootView, id);
      if (ivPalette == null) {
        break missingId;
      }

      id = R.id.stroke_color;
      TextView strokeColor = ViewBindings.findChildViewById(rootView, id);
      if (strokeColor == null) {
        break missingId;
      }

      id = R.id.stroke_from_fill;
      TextView strokeFromFill = ViewBindings.findChildViewById(rootView, id);
      if (strokeFromFill == null) {
        break missingId;
      }

      id = R.id.stroke_lg;
      TextView strokeLg = ViewBindings.findChildViewById(rootView, id);
      if (strokeLg == null) {
        break missingId;
      }

      id = R.id.stroke_line;
      TextView strokeLine = ViewBindings.findChildViewById(rootView, id);
      if (strokeLine == null) {
        break missingId;
      }

      id = R.id.stroke_rg;
      TextView strokeRg = ViewBindings.findChildViewById(rootView, id);
      if (strokeRg == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout. Five parameters are TextViews, so their
      // order here must match the constructor; a swap would compile and bind the wrong views.
      return new MStroke3Binding((LinearLayout) rootView, ivLibrary, ivPalette, strokeColor,
          strokeFromFill, strokeLg, strokeLine, strokeRg);
    }
    // id still holds the value set just before the failed lookup, which is the missing view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
