/*
 * Wraps the view tree of the m_edit_single layout, rooted in a LinearLayout, in an object whose
 * final fields point at its TextView, ImageView and plain View children. Callers get an instance
 * from inflate, which builds the tree and passes it on, or from bind when they already hold a root
 * view. bind resolves each id before construction, so a returned instance never has a null field.
 * The first id it cannot find is reported in a NullPointerException built from that id's resource
 * name. The lookup and constructor must stay in step: each looked-up view is passed to the
 * constructor in declaration order.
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

/**
 * Instances keep references into one inflated tree; binding the same tree twice yields two objects
 * pointing at the same views.
 */
public final class MEditSingleBinding implements ViewBinding {
  /**
   * Private field behind getRoot, whose return type is narrowed to LinearLayout so callers can use
   * layout-specific methods without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The ids clipboard_copy, edit_crop and edit_move_to_layer are also bound by MEditMultiBinding;
   * each binding searches only under its own root, so the same id yields distinct views in the two
   * trees.
   */
  @NonNull
  public final TextView clipboardCopy;

  @NonNull
  public final TextView editCopy;

  @NonNull
  public final TextView editCrop;

  @NonNull
  public final TextView editDelete1;

  @NonNull
  public final TextView editFlipH;

  @NonNull
  public final TextView editFlipV;

  @NonNull
  public final TextView editGridVertex;

  @NonNull
  public final TextView editMoveToLayer;

  @NonNull
  public final TextView editPath;

  /**
   * Typed as ImageView, so the layout element with this id must be an ImageView or subclass; a
   * TextView there would make bind throw a ClassCastException at the lookup.
   */
  @NonNull
  public final ImageView editPosition00;

  @NonNull
  public final ImageView editPosition0y;

  @NonNull
  public final ImageView editPositionCenter;

  @NonNull
  public final ImageView editPositionMore;

  @NonNull
  public final ImageView editPositionX0;

  @NonNull
  public final ImageView editPositionXy;

  /**
   * A TextView, while the edit_rotate_ ids that follow are ImageViews; the field type must match
   * the element in the layout, not the name prefix.
   */
  @NonNull
  public final TextView editRotate;

  @NonNull
  public final ImageView editRotate270;

  @NonNull
  public final ImageView editRotate315;

  @NonNull
  public final ImageView editRotate45;

  @NonNull
  public final ImageView editRotate90;

  @NonNull
  public final ImageView editRotateMore;

  @NonNull
  public final TextView editSplitPath;

  @NonNull
  public final TextView editSpout;

  @NonNull
  public final TextView editText;

  @NonNull
  public final TextView editUngroup;

  @NonNull
  public final TextView editXy;

  @NonNull
  public final TextView editZorder0;

  @NonNull
  public final TextView editZorderMinus;

  @NonNull
  public final TextView editZorderPlus;

  @NonNull
  public final TextView editZorderTop;

  /**
   * The separators are declared as plain View, so the lookup accepts any view type carrying these
   * ids.
   */
  @NonNull
  public final View separatorGridVertex;

  @NonNull
  public final View separatorPath;

  @NonNull
  public final View separatorSplitPath;

  @NonNull
  public final View separatorText;

  @NonNull
  public final View separatorUngroup;

  /**
   * Private, so bind is the sole factory; many neighbouring parameters share a type, so reordering
   * them here without changing the call in bind would compile but wire views to the wrong fields.
   */
  private MEditSingleBinding(@NonNull LinearLayout rootView, @NonNull TextView clipboardCopy,
      @NonNull TextView editCopy, @NonNull TextView editCrop, @NonNull TextView editDelete1,
      @NonNull TextView editFlipH, @NonNull TextView editFlipV, @NonNull TextView editGridVertex,
      @NonNull TextView editMoveToLayer, @NonNull TextView editPath,
      @NonNull ImageView editPosition00, @NonNull ImageView editPosition0y,
      @NonNull ImageView editPositionCenter, @NonNull ImageView editPositionMore,
      @NonNull ImageView editPositionX0, @NonNull ImageView editPositionXy,
      @NonNull TextView editRotate, @NonNull ImageView editRotate270,
      @NonNull ImageView editRotate315, @NonNull ImageView editRotate45,
      @NonNull ImageView editRotate90, @NonNull ImageView editRotateMore,
      @NonNull TextView editSplitPath, @NonNull TextView editSpout, @NonNull TextView editText,
      @NonNull TextView editUngroup, @NonNull TextView editXy, @NonNull TextView editZorder0,
      @NonNull TextView editZorderMinus, @NonNull TextView editZorderPlus,
      @NonNull TextView editZorderTop, @NonNull View separatorGridVertex,
      @NonNull View separatorPath, @NonNull View separatorSplitPath, @NonNull View separatorText,
      @NonNull View separatorUngroup) {
    // Only assigns references; no view is inflated, copied or validated in the constructor.
    this.rootView = rootView;
    this.clipboardCopy = clipboardCopy;
    this.editCopy = editCopy;
    this.editCrop = editCrop;
    this.editDelete1 = editDelete1;
    this.editFlipH = editFlipH;
    this.editFlipV = editFlipV;
    this.editGridVertex = editGridVertex;
    this.editMoveToLayer = editMoveToLayer;
    this.editPath = editPath;
    this.editPosition00 = editPosition00;
    this.editPosition0y = editPosition0y;
    this.editPositionCenter = editPositionCenter;
    this.editPositionMore = editPositionMore;
    this.editPositionX0 = editPositionX0;
    this.editPositionXy = editPositionXy;
    this.editRotate = editRotate;
    this.editRotate270 = editRotate270;
    this.editRotate315 = editRotate315;
    this.editRotate45 = editRotate45;
    this.editRotate90 = editRotate90;
    this.editRotateMore = editRotateMore;
    this.editSplitPath = editSplitPath;
    this.editSpout = editSpout;
    this.editText = editText;
    this.editUngroup = editUngroup;
    this.editXy = editXy;
    this.editZorder0 = editZorder0;
    this.editZorderMinus = editZorderMinus;
    this.editZorderPlus = editZorderPlus;
    this.editZorderTop = editZorderTop;
    this.separatorGridVertex = separatorGridVertex;
    this.separatorPath = separatorPath;
    this.separatorSplitPath = separatorSplitPath;
    this.separatorText = separatorText;
    this.separatorUngroup = separatorUngroup;
  }

  /**
   * Returns the root view passed to bind, which callers add to a container or set as content.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attach; the root gets no layout parameters from a container, so
   * the caller supplies them when it adds the view.
   */
  @NonNull
  public static MEditSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MEditSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent but never lets LayoutInflater attach, so parent's layout parameters
    // are applied while root stays the layout's own root view rather than the parent.
    View root = inflater.inflate(R.layout.m_edit_single, parent, false);
    // Attach is done by hand after inflation; a true flag with a null parent makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attach, so if an id is missing the exception is thrown with the
    // view already in parent.
    return bind(root);
  }

  /**
   * Expects rootView to be a LinearLayout with every listed id somewhere below it; callers holding
   * an existing tree use this instead of inflate.
   */
  @NonNull
  public static MEditSingleBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved; because it is set before each lookup, it still holds the
    // failing id when control leaves the block by break.
    int id;
    // A labeled block used as an early exit: any null lookup breaks to the code after the block,
    // which reports the error, while full success returns from inside.
    missingId: {
      id = R.id.clipboard_copy;
      // findChildViewById searches the views below rootView and yields null when none has this id.
      TextView clipboardCopy = ViewBindings.findChildViewById(rootView, id);
      if (clipboardCopy == null) {
        break missingId;
      }

      id = R.id.edit_copy;
      TextView editCopy = ViewBindings.findChildViewById(rootView, id);
      if (editCopy == null) {
        break missingId;
      }

      id = R.id.edit_crop;
      TextView editCrop = ViewBindings.findChildViewById(rootView, id);
      if (editCrop == null) {
        break missingId;
      }

      id = R.id.edit_delete1;
      TextView editDelete1 = ViewBindings.findChildViewById(rootView, id);
      if (editDelete1 == null) {
        break missingId;
      }

      id = R.id.edit_flip_h;
      TextView editFlipH = ViewBindings.findChildViewById(rootView, id);
      if (editFlipH == null) {
        break missingId;
      }

      id = R.id.edit_flip_v;
      TextView editFlipV = ViewBindings.findChildViewById(rootView, id);
      if (editFlipV == null) {
        break missingId;
      }

      id = R.id.edit_grid_vertex;
      TextView editGridVertex = ViewBindings.findChildViewById(rootView, id);
      if (editGridVertex == null) {
        break missingId;
      }

      id = R.id.edit_move_to_layer;
      TextView editMoveToLayer = ViewBindings.findChildViewById(rootView, id);
      if (editMoveToLayer == null) {
        break missingId;
      }

      id = R.id.edit_path;
      TextView editPath = ViewBindings.findChildViewById(rootView, id);
      if (editPath == null) {
        break missingId;
      }

      // The position ids end in 00, 0y, center, more, x0 and xy; the lookup order follows the id
      // names sorted as strings, not any on-screen order.
      id = R.id.edit_position_00;
      ImageView editPosition00 = ViewBindings.findChildViewById(rootView, id);
      if (editPosition00 == null) {
        break missingId;
      }

      id = R.id.edit_position_0y;
      ImageView editPosition0y = ViewBindings.findChildViewById(rootView, id);
      if (editPosition0y == null) {
        break missingId;
      }

      id = R.id.edit_position_center;
      ImageView editPositionCenter = ViewBindings.findChildViewById(rootView, id);
      if (editPositionCenter == null) {
        break missingId;
      }

      id = R.id.edit_position_more;
      ImageView editPositionMore = ViewBindings.findChildViewById(rootView, id);
      if (editPositionMore == null) {
        break missingId;
      }

      id = R.id.edit_position_x0;
      ImageView editPositionX0 = ViewBindings.findChildViewById(rootView, id);
      if (editPositionX0 == null) {
        break missingId;
      }

      id = R.id.edit_position_xy;
      ImageView editPositionXy = ViewBindings.findChildViewById(rootView, id);
      if (editPositionXy == null) {
        break missingId;
      }

      id = R.id.edit_rotate;
      TextView editRotate = ViewBindings.findChildViewById(rootView, id);
      if (editRotate == null) {
        break missingId;
      }

      // Because ids are compared as strings, edit_rotate_270 and edit_rotate_315 come before
      // edit_rotate_45; the order only affects which id is named when more than one is missing.
      id = R.id.edit_rotate_270;
      ImageView editRotate270 = ViewBindings.findChildViewById(rootView, id);
      if (editRotate270 == null) {
        break missingId;
      }

      id = R.id.edit_rotate_315;
      ImageView editRotate315 = ViewBindings.findChildViewById(rootView, id);
      if (editRotate315 == null) {
        break missingId;
      }

      id = R.id.edit_rotate_45;
      ImageView editRotate45 = ViewBindings.findChildViewById(rootView, id);
      if (editRotate45 == null) {
        break missingId;
      }

      id = R.id.edit_rotate_90;
      ImageView editRotate90 = ViewBindings.findChildViewById(rootView, id);
      if (editRotate90 == null) {
        break missingId;
      }

      id = R.id.edit_rotate_more;
      ImageView editRotateMore = ViewBindings.findChildViewById(rootView, id);
      if (editRotateMore == null) {
        break missingId;
      }

      id = R.id.edit_split_path;
      TextView editSplitPath = ViewBindings.findChildViewById(rootView, id);
      if (editSplitPath == null) {
        break missingId;
      }

      id = R.id.edit_spout;
      TextView editSpout = ViewBindings.findChildViewById(rootView, id);
      if (editSpout == null) {
        break missingId;
      }

      id = R.id.edit_text;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.edit_ungroup;
      TextView editUngroup = ViewBindings.findChildViewById(rootView, id);
      if (editUngroup == null) {
        break missingId;
      }

      id = R.id.edit_xy;
      TextView editXy = ViewBindings.findChildViewById(rootView, id);
      if (editXy == null) {
        break missingId;
      }

      id = R.id.edit_zorder_0;
      TextView editZorder0 = ViewBindings.findChildViewById(rootView, id);
      if (editZorder0 == null) {
        break missingId;
      }

      id = R.id.edit_zorder_minus;
      TextView editZorderMinus = ViewBindings.findChildViewById(rootView, id);
      if (editZorderMinus == null) {
        break missingId;
      }

      id = R.id.edit_zorder_plus;
      TextView editZorderPlus = ViewBindings.findChildViewById(rootView, id);
      if (editZorderPlus == null) {
        break missingId;
      }

      id = R.id.edit_zorder_top;
      TextView editZorderTop = ViewBindings.findChildViewById(rootView, id);
      if (editZorderTop == null) {
        break missingId;
      }

      // Example: if separator_grid_vertex were absent, all earlier lookups pass, id becomes
      // R.id.separator_grid_vertex, the break skips the remaining four separator lookups, and the
      // message names that id.
      id = R.id.separator_grid_vertex;
      View separatorGridVertex = ViewBindings.findChildViewById(rootView, id);
      if (separatorGridVertex == null) {
        break missingId;
      }

      id = R.id.separator_path;
      View separatorPath = ViewBindings.findChildViewById(rootView, id);
      if (separatorPath == null) {
        break missingId;
      }

      id = R.id.separator_split_path;
      View separatorSplitPath = ViewBindings.findChildViewById(rootView, id);
      if (separatorSplitPath == null) {
        break missingId;
      }

      id = R.id.separator_text;
      View separatorText = ViewBindings.findChildViewById(rootView, id);
      if (separatorText == null) {
        break missingId;
      }

      id = R.id.separator_ungroup;
      View separatorUngroup = ViewBindings.findChildViewById(rootView, id);
      if (separatorUngroup == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if rootView
      // is not a LinearLayout.
      return new MEditSingleBinding((LinearLayout) rootView, clipboardCopy, editCopy, editCrop,
          editDelete1, editFlipH, editFlipV, editGridVertex, editMoveToLayer, editPath,
          editPosition00, editPosition0y, editPositionCenter, editPositionMore, editPositionX0,
          editPositionXy, editRotate, editRotate270, editRotate315, editRotate45, editRotate90,
          editRotateMore, editSplitPath, editSpout, editText, editUngroup, editXy, editZorder0,
          editZorderMinus, editZorderPlus, editZorderTop, separatorGridVertex, separatorPath,
          separatorSplitPath, separatorText, separatorUngroup);
    }
    // getResourceName maps the numeric id to a name of the form package:id/entry, which makes the
    // message readable; the local reuses the label's name, which Java allows since labels are a
    // separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing with an exception rather than returning null means callers never receive a binding
    // with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
