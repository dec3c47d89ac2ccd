/*
 * Holds typed references to the child views of the m_edit_multi layout, whose root is a
 * LinearLayout, so callers use fields instead of repeated id lookups. Control enters through one
 * of the inflate overloads, which build the view tree and pass it to bind, or through bind
 * directly when the tree already exists. bind looks up each required id in a fixed order and calls
 * the private constructor only after every lookup has succeeded, so all public fields of a
 * returned instance are non-null. The first id that cannot be found ends the lookups with a
 * NullPointerException that names it.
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
 * Instances are immutable after construction and hold references into the caller's view tree, so
 * the fields stay meaningful only while that same tree is in use.
 */
public final class MEditMultiBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and assigned once, from a lookup in bind that has already
   * passed its null check.
   */
  @NonNull
  public final TextView clipboardCopy;

  @NonNull
  public final TextView editAlignBottom;

  @NonNull
  public final TextView editAlignCenterH;

  @NonNull
  public final TextView editAlignCenterV;

  @NonNull
  public final TextView editAlignLeft;

  @NonNull
  public final TextView editAlignRight;

  @NonNull
  public final TextView editAlignTop;

  @NonNull
  public final TextView editConcat;

  @NonNull
  public final TextView editCrop;

  @NonNull
  public final TextView editDelete2;

  @NonNull
  public final TextView editGroup;

  @NonNull
  public final TextView editMoveToLayer;

  @NonNull
  public final TextView editPathopDiff;

  @NonNull
  public final TextView editPathopIntersect;

  @NonNull
  public final TextView editPathopTile;

  @NonNull
  public final TextView editPathopUnion;

  @NonNull
  public final TextView editSizeH;

  @NonNull
  public final TextView editSizeV;

  @NonNull
  public final TextView editSpaceH;

  @NonNull
  public final TextView editSpaceV;

  @NonNull
  public final ImageView ivPathopHelp;

  /**
   * Looked up into a LinearLayout local, so the view carrying this id must be a LinearLayout or a
   * subclass, or bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout layoutPathop0;

  @NonNull
  public final LinearLayout layoutPathop1;

  @NonNull
  public final LinearLayout layoutPathop2;

  /**
   * Declared as plain View, so any view type carrying this id satisfies the lookup.
   */
  @NonNull
  public final View separateorPathop0;

  @NonNull
  public final View separateorPathop1;

  @NonNull
  public final View separateorPathop2;

  /**
   * Private, so bind is the only way to obtain an instance; the argument order must match the call
   * at the end of bind exactly, because most parameters share the type TextView and a swap would
   * still compile.
   */
  private MEditMultiBinding(@NonNull LinearLayout rootView, @NonNull TextView clipboardCopy,
      @NonNull TextView editAlignBottom, @NonNull TextView editAlignCenterH,
      @NonNull TextView editAlignCenterV, @NonNull TextView editAlignLeft,
      @NonNull TextView editAlignRight, @NonNull TextView editAlignTop,
      @NonNull TextView editConcat, @NonNull TextView editCrop, @NonNull TextView editDelete2,
      @NonNull TextView editGroup, @NonNull TextView editMoveToLayer,
      @NonNull TextView editPathopDiff, @NonNull TextView editPathopIntersect,
      @NonNull TextView editPathopTile, @NonNull TextView editPathopUnion,
      @NonNull TextView editSizeH, @NonNull TextView editSizeV, @NonNull TextView editSpaceH,
      @NonNull TextView editSpaceV, @NonNull ImageView ivPathopHelp,
      @NonNull LinearLayout layoutPathop0, @NonNull LinearLayout layoutPathop1,
      @NonNull LinearLayout layoutPathop2, @NonNull View separateorPathop0,
      @NonNull View separateorPathop1, @NonNull View separateorPathop2) {
    // Stores the references as given; nothing is created, copied or checked here.
    this.rootView = rootView;
    this.clipboardCopy = clipboardCopy;
    this.editAlignBottom = editAlignBottom;
    this.editAlignCenterH = editAlignCenterH;
    this.editAlignCenterV = editAlignCenterV;
    this.editAlignLeft = editAlignLeft;
    this.editAlignRight = editAlignRight;
    this.editAlignTop = editAlignTop;
    this.editConcat = editConcat;
    this.editCrop = editCrop;
    this.editDelete2 = editDelete2;
    this.editGroup = editGroup;
    this.editMoveToLayer = editMoveToLayer;
    this.editPathopDiff = editPathopDiff;
    this.editPathopIntersect = editPathopIntersect;
    this.editPathopTile = editPathopTile;
    this.editPathopUnion = editPathopUnion;
    this.editSizeH = editSizeH;
    this.editSizeV = editSizeV;
    this.editSpaceH = editSpaceH;
    this.editSpaceV = editSpaceV;
    this.ivPathopHelp = ivPathopHelp;
    this.layoutPathop0 = layoutPathop0;
    this.layoutPathop1 = layoutPathop1;
    this.layoutPathop2 = layoutPathop2;
    this.separateorPathop0 = separateorPathop0;
    this.separateorPathop1 = separateorPathop1;
    this.separateorPathop2 = separateorPathop2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the returned root carries no layout
   * parameters from a container and the caller supplies them when adding it.
   */
  @NonNull
  public static MEditMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MEditMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToRoot to false lets LayoutInflater build layout
    // parameters for the root from the parent without adding it, and returns the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.m_edit_multi, parent, false);
    // Attaching separately keeps root as the value handed to bind; when attachToParent is true,
    // parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional attach, so a missing id throws only after the root has
    // already been added to parent.
    return bind(root);
  }

  /**
   * Requires rootView to be a LinearLayout under which every listed id exists; use this for a tree
   * inflated elsewhere.
   */
  @NonNull
  public static MEditMultiBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is assigned before each lookup so that, after a
    // break, it names the first id that was not found.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the error path; the block can only end by return or break.
    missingId: {
      id = R.id.clipboard_copy;
      // ViewBindings.findChildViewById searches the views below rootView and returns null when
      // none matches.
      TextView clipboardCopy = ViewBindings.findChildViewById(rootView, id);
      if (clipboardCopy == null) {
        break missingId;
      }

      // Lookups run sorted by id name; the order only decides which id is reported when several
      // are missing.
      id = R.id.edit_align_bottom;
      TextView editAlignBottom = ViewBindings.findChildViewById(rootView, id);
      if (editAlignBottom == null) {
        break missingId;
      }

      id = R.id.edit_align_center_h;
      TextView editAlignCenterH = ViewBindings.findChildViewById(rootView, id);
      if (editAlignCenterH == null) {
        break missingId;
      }

      id = R.id.edit_align_center_v;
      TextView editAlignCenterV = ViewBindings.findChildViewById(rootView, id);
      if (editAlignCenterV == null) {
        break missingId;
      }

      id = R.id.edit_align_left;
      TextView editAlignLeft = ViewBindings.findChildViewById(rootView, id);
      if (editAlignLeft == null) {
        break missingId;
      }

      id = R.id.edit_align_right;
      TextView editAlignRight = ViewBindings.findChildViewById(rootView, id);
      if (editAlignRight == null) {
        break missingId;
      }

      id = R.id.edit_align_top;
      TextView editAlignTop = ViewBindings.findChildViewById(rootView, id);
      if (editAlignTop == null) {
        break missingId;
      }

      id = R.id.edit_concat;
      TextView editConcat = ViewBindings.findChildViewById(rootView, id);
      if (editConcat == null) {
        break missingId;
      }

      id = R.id.edit_crop;
      TextView editCrop = ViewBindings.findChildViewById(rootView, id);
      if (editCrop == null) {
        break missingId;
      }

      id = R.id.edit_delete2;
      TextView editDelete2 = ViewBindings.findChildViewById(rootView, id);
      if (editDelete2 == null) {
        break missingId;
      }

      id = R.id.edit_group;
      TextView editGroup = ViewBindings.findChildViewById(rootView, id);
      if (editGroup == null) {
        break missingId;
      }

      id = R.id.edit_move_to_layer;
      TextView editMoveToLayer = ViewBindings.findChildViewById(rootView, id);
      if (editMoveToLayer == null) {
        break missingId;
      }

      id = R.id.edit_pathop_diff;
      TextView editPathopDiff = ViewBindings.findChildViewById(rootView, id);
      if (editPathopDiff == null) {
        break missingId;
      }

      id = R.id.edit_pathop_intersect;
      TextView editPathopIntersect = ViewBindings.findChildViewById(rootView, id);
      if (editPathopIntersect == null) {
        break missingId;
      }

      id = R.id.edit_pathop_tile;
      TextView editPathopTile = ViewBindings.findChildViewById(rootView, id);
      if (editPathopTile == null) {
        break missingId;
      }

      id = R.id.edit_pathop_union;
      TextView editPathopUnion = ViewBindings.findChildViewById(rootView, id);
      if (editPathopUnion == null) {
        break missingId;
      }

      id = R.id.edit_size_h;
      TextView editSizeH = ViewBindings.findChildViewById(rootView, id);
      if (editSizeH == null) {
        break missingId;
      }

      id = R.id.edit_size_v;
      TextView editSizeV = ViewBindings.findChildViewById(rootView, id);
      if (editSizeV == null) {
        break missingId;
      }

      id = R.id.edit_space_h;
      TextView editSpaceH = ViewBindings.findChildViewById(rootView, id);
      if (editSpaceH == null) {
        break missingId;
      }

      id = R.id.edit_space_v;
      TextView editSpaceV = ViewBindings.findChildViewById(rootView, id);
      if (editSpaceV == null) {
        break missingId;
      }

      id = R.id.iv_pathop_help;
      ImageView ivPathopHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivPathopHelp == null) {
        break missingId;
      }

      // Example: if layout_pathop_1 were absent, the earlier lookups succeed, id becomes
      // R.id.layout_pathop_1, the null check breaks, and layout_pathop_2 and the separators are
      // never looked up.
      id = R.id.layout_pathop_0;
      LinearLayout layoutPathop0 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPathop0 == null) {
        break missingId;
      }

      id = R.id.layout_pathop_1;
      LinearLayout layoutPathop1 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPathop1 == null) {
        break missingId;
      }

      id = R.id.layout_pathop_2;
      LinearLayout layoutPathop2 = ViewBindings.findChildViewById(rootView, id);
      if (layoutPathop2 == null) {
        break missingId;
      }

      id = R.id.separateor_pathop_0;
      View separateorPathop0 = ViewBindings.findChildViewById(rootView, id);
      if (separateorPathop0 == null) {
        break missingId;
      }

      id = R.id.separateor_pathop_1;
      View separateorPathop1 = ViewBindings.findChildViewById(rootView, id);
      if (separateorPathop1 == null) {
        break missingId;
      }

      id = R.id.separateor_pathop_2;
      View separateorPathop2 = ViewBindings.findChildViewById(rootView, id);
      if (separateorPathop2 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is another view type; by this point every
      // lookup has passed, so no argument is null.
      return new MEditMultiBinding((LinearLayout) rootView, clipboardCopy, editAlignBottom,
          editAlignCenterH, editAlignCenterV, editAlignLeft, editAlignRight, editAlignTop,
          editConcat, editCrop, editDelete2, editGroup, editMoveToLayer, editPathopDiff,
          editPathopIntersect, editPathopTile, editPathopUnion, editSizeH, editSizeV, editSpaceH,
          editSpaceV, ivPathopHelp, layoutPathop0, layoutPathop1, layoutPathop2, separateorPathop0,
          separateorPathop1, separateorPathop2);
    }
    // getResourceName turns the numeric id into its full name of the form package:id/entry; the
    // local shares the label's name without conflict because labels and variables live in separate
    // namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null makes a layout that lacks any required view fail here
    // rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
