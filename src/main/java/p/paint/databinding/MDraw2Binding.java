/*
 * Binds the m_draw2 layout, a LinearLayout holding eighteen required child views, to typed fields.
 * Most are TextView or ImageView, and one separator is typed as a plain View. inflate creates the
 * tree, attaches it to a parent if asked, and passes the root to bind. bind looks up every child
 * by ID in a fixed order and throws a NullPointerException naming the first ID that is missing.
 * Only when all are present does it build the immutable holder, so every public field is non-null.
 * getRoot hands back the root for the caller to place.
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

public final class MDraw2Binding implements ViewBinding {
  /**
   * Filled by casting the view handed to bind, so the layout's top-level element must be a
   * LinearLayout or bind throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each field is typed TextView or ImageView to match its ID. findChildViewById is generic, so if
   * the layout's element for an ID has a different type, the implicit cast at the assignment in
   * bind throws ClassCastException rather than yielding null.
   */
  @NonNull
  public final TextView clipboardPaste;

  @NonNull
  public final ImageView draw2Circle;

  @NonNull
  public final ImageView draw2Ellipse;

  @NonNull
  public final TextView draw2Geometry;

  @NonNull
  public final TextView draw2Grid;

  @NonNull
  public final TextView draw2Handdraw;

  @NonNull
  public final ImageView draw2Line;

  @NonNull
  public final TextView draw2Material;

  @NonNull
  public final TextView draw2Path;

  @NonNull
  public final ImageView draw2Polygon;

  @NonNull
  public final ImageView draw2Rect;

  @NonNull
  public final ImageView draw2RoundRect;

  @NonNull
  public final ImageView draw2Square;

  @NonNull
  public final ImageView draw2Star;

  @NonNull
  public final TextView draw2Text;

  @NonNull
  public final TextView draw2TextOnPath;

  @NonNull
  public final ImageView draw2Wave;

  /**
   * Declared as plain View, so any element type under separator_text_on_path satisfies bind; only
   * its presence is required.
   */
  @NonNull
  public final View separatorTextOnPath;

  /**
   * Argument order must match the call at the end of bind. Many neighbouring parameters share a
   * type, so a swap would still compile but put the wrong view in a field.
   */
  private MDraw2Binding(@NonNull LinearLayout rootView, @NonNull TextView clipboardPaste,
      @NonNull ImageView draw2Circle, @NonNull ImageView draw2Ellipse,
      @NonNull TextView draw2Geometry, @NonNull TextView draw2Grid,
      @NonNull TextView draw2Handdraw, @NonNull ImageView draw2Line,
      @NonNull TextView draw2Material, @NonNull TextView draw2Path, @NonNull ImageView draw2Polygon,
      @NonNull ImageView draw2Rect, @NonNull ImageView draw2RoundRect,
      @NonNull ImageView draw2Square, @NonNull ImageView draw2Star, @NonNull TextView draw2Text,
      @NonNull TextView draw2TextOnPath, @NonNull ImageView draw2Wave,
      @NonNull View separatorTextOnPath) {
    this.rootView = rootView;
    this.clipboardPaste = clipboardPaste;
    this.draw2Circle = draw2Circle;
    this.draw2Ellipse = draw2Ellipse;
    this.draw2Geometry = draw2Geometry;
    this.draw2Grid = draw2Grid;
    this.draw2Handdraw = draw2Handdraw;
    this.draw2Line = draw2Line;
    this.draw2Material = draw2Material;
    this.draw2Path = draw2Path;
    this.draw2Polygon = draw2Polygon;
    this.draw2Rect = draw2Rect;
    this.draw2RoundRect = draw2RoundRect;
    this.draw2Square = draw2Square;
    this.draw2Star = draw2Star;
    this.draw2Text = draw2Text;
    this.draw2TextOnPath = draw2TextOnPath;
    this.draw2Wave = draw2Wave;
    this.separatorTextOnPath = separatorTextOnPath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MDraw2Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container layout parameters and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MDraw2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root instead of the parent. The parent,
    // if any, still supplies layout parameters, and the attaching happens separately just below.
    View root = inflater.inflate(R.layout.m_draw2, parent, false);
    // A caller passing true must also pass a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MDraw2Binding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is overwritten before each lookup, so a break leaves it holding the ID of the view just
    // found missing. The block ends in a return, so the code after it runs only after a break.
    missingId: {
      id = R.id.clipboard_paste;
      TextView clipboardPaste = ViewBindings.findChildViewById(rootView, id);
      if (clipboardPaste == null) {
        break missingId;
      }

      id = R.id.draw2_circle;
      ImageView draw2Circle = ViewBindings.findChildViewById(rootView, id);
      if (draw2Circle == null) {
        break missingId;
      }

      id = R.id.draw2_ellipse;
      ImageView draw2Ellipse = ViewBindings.findChildViewById(rootView, id);
      if (draw2Ellipse == null) {
        break missingId;
      }

      id = R.id.draw2_geometry;
      TextView draw2Geometry = ViewBindings.findChildViewById(rootView, id);
      if (draw2Geometry == null) {
        break missingId;
      }

      // Lookups run in the order written, so if both draw2_grid and draw2_star are missing, the
      // break happens at draw2_grid and only that ID is reported; the later one surfaces after the
      // first is fixed.
      id = R.id.draw2_grid;
      TextView draw2Grid = ViewBindings.findChildViewById(rootView, id);
      if (draw2Grid == null) {
        break missingId;
      }

      id = R.id.draw2_handdraw;
      TextView draw2Handdraw = ViewBindings.findChildViewById(rootView, id);
      if (draw2Handdraw == null) {
        break missingId;
      }

      id = R.id.draw2_line;
      ImageView draw2Line = ViewBindings.findChildViewById(rootView, id);
      if (draw2Line == null) {
        break missingId;
      }

      id = R.id.draw2_material;
      TextView draw2Material = ViewBindings.findChildViewById(rootView, id);
      if (draw2Material == null) {
        break missingId;
      }

      id = R.id.draw2_path;
      TextView draw2Path = ViewBindings.findChildViewById(rootView, id);
      if (draw2Path == null) {
        break missingId;
      }

      id = R.id.draw2_polygon;
      ImageView draw2Polygon = ViewBindings.findChildViewById(rootView, id);
      if (draw2Polygon == null) {
        break missingId;
      }

      id = R.id.draw2_rect;
      ImageView draw2Rect = ViewBindings.findChildViewById(rootView, id);
      if (draw2Rect == null) {
        break missingId;
      }

      id = R.id.draw2_round_rect;
      ImageView draw2RoundRect = ViewBindings.findChildViewById(rootView, id);
      if (draw2RoundRect == null) {
        break missingId;
      }

      id = R.id.draw2_square;
      ImageView draw2Square = ViewBindings.findChildViewById(rootView, id);
      if (draw2Square == null) {
        break missingId;
      }

      id = R.id.draw2_star;
      ImageView draw2Star = ViewBindings.findChildViewById(rootView, id);
      if (draw2Star == null) {
        break missingId;
      }

      id = R.id.draw2_text;
      TextView draw2Text = ViewBindings.findChildViewById(rootView, id);
      if (draw2Text == null) {
        break missingId;
      }

      id = R.id.draw2_text_on_path;
      TextView draw2TextOnPath = ViewBindings.findChildViewById(rootView, id);
      if (draw2TextOnPath == null) {
        break missingId;
      }

      id = R.id.draw2_wave;
      ImageView draw2Wave = ViewBindings.findChildViewById(rootView, id);
      if (draw2Wave == null) {
        break missingId;
      }

      // The last lookup; passing it means all eighteen children were found.
      id = R.id.separator_text_on_path;
      View separatorTextOnPath = ViewBindings.findChildViewById(rootView, id);
      if (separatorTextOnPath == null) {
        break missingId;
      }

      // Built only after every lookup returned non-null, which is what lets the fields carry the
      // NonNull annotation.
      return new MDraw2Binding((LinearLayout) rootView, clipboardPaste, draw2Circle, draw2Ellipse,
          draw2Geometry, draw2Grid, draw2Handdraw, draw2Line, draw2Material, draw2Path, draw2Polygon,
          draw2Rect, draw2RoundRect, draw2Square, draw2Star, draw2Text, draw2TextOnPath, draw2Wave,
          separatorTextOnPath);
    }
    // getResourceName converts the numeric ID to a package:id/entry name, so the message ends
    // with, for example, id/draw2_grid.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
