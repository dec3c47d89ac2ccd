/*
 * Holds direct references to the views of the a_draw layout, so other code can reach each toolbar,
 * control, ruler and canvas view through a field instead of searching the tree each time.
 * Instances come only from bind, either directly or through one of the inflate methods, which
 * build the layout from R.layout.a_draw and hand its root to bind. bind looks up every required
 * view by id in a fixed order and constructs the object only once all of them are found, so every
 * field of a finished instance is non-null. If a lookup comes back empty, bind throws a
 * NullPointerException that names the id it could not find. If the top view is not a
 * ConstraintLayout, the cast inside bind throws ClassCastException once it is reached.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;
import p.vsvg.VRuler;
import p.vsvg.VSvg;

/**
 * Every field is final and set once by the private constructor, so a binding keeps pointing at the
 * one view tree it was bound to. To cover a different tree, call bind again and get a new
 * instance.
 */
public final class ADrawBinding implements ViewBinding {
  /**
   * Same object as the public root field. bind casts its argument once for root and again for the
   * constructor's first parameter, so getRoot() and root give one shared instance. It is read
   * through getRoot(), the accessor that ViewBinding requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First of nine ImageViews, bound from the ids clippath_1 through clippath_9. Each is looked up
   * separately, so a layout that lacks any one of them makes bind fail even when the other eight
   * are present.
   */
  @NonNull
  public final ImageView clippath1;

  @NonNull
  public final ImageView clippath2;

  @NonNull
  public final ImageView clippath3;

  @NonNull
  public final ImageView clippath4;

  @NonNull
  public final ImageView clippath5;

  @NonNull
  public final ImageView clippath6;

  @NonNull
  public final ImageView clippath7;

  @NonNull
  public final ImageView clippath8;

  @NonNull
  public final ImageView clippath9;

  @NonNull
  public final TextView clippathDelete;

  @NonNull
  public final TextView clippathFinish;

  @NonNull
  public final TextView clippathFitcanvas;

  /**
   * Typed as LinearLayout, so the view with id geometry_fill must be a LinearLayout or a subclass.
   * A view of another class passes the null check in bind but fails at the cast made when the
   * lookup result is assigned.
   */
  @NonNull
  public final LinearLayout geometryFill;

  @NonNull
  public final TextView geometryFinish;

  @NonNull
  public final LinearLayout geometryStroke;

  /**
   * Declared as a plain View, so bind accepts any view class carrying the id geometry_v_fill. Only
   * View methods are reachable without a further cast.
   */
  @NonNull
  public final View geometryVFill;

  @NonNull
  public final View geometryVStroke;

  @NonNull
  public final LinearLayout geometryVertexes;

  @NonNull
  public final TextView grideditFinish;

  @NonNull
  public final TextView handwriteDensity;

  @NonNull
  public final LinearLayout handwriteFill;

  @NonNull
  public final TextView handwriteFinish;

  @NonNull
  public final LinearLayout handwriteStroke;

  @NonNull
  public final TextView handwriteUndo;

  @NonNull
  public final View handwriteVFill;

  @NonNull
  public final View handwriteVStroke;

  @NonNull
  public final TextView patheditFinish;

  /**
   * Not found by id. bind gets it by casting the tree's top view, so it is the same instance
   * getRoot() returns, and it can never trigger the missing-id error.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * VRuler comes from p.vsvg. The assignment cast in bind requires the layout to declare the ruler
   * id on that class or a subclass.
   */
  @NonNull
  public final VRuler ruler;

  @NonNull
  public final TextView spoutDensity;

  @NonNull
  public final TextView spoutFinish;

  @NonNull
  public final TextView spoutFrequency;

  @NonNull
  public final LinearLayout toolbarClippath;

  @NonNull
  public final LinearLayout toolbarGeometry;

  @NonNull
  public final LinearLayout toolbarGridedit;

  @NonNull
  public final LinearLayout toolbarHandwrite;

  /**
   * The horizontal and vertical scroll containers for the main toolbar, and likewise the pathedit
   * pair, are separate required fields. The layout must therefore contain the HorizontalScrollView
   * and the ScrollView at the same time, and bind fails if either one is absent.
   */
  @NonNull
  public final HorizontalScrollView toolbarMainHsv;

  @NonNull
  public final ScrollView toolbarMainSv;

  @NonNull
  public final HorizontalScrollView toolbarPatheditHsv;

  @NonNull
  public final ScrollView toolbarPatheditSv;

  @NonNull
  public final LinearLayout toolbarSpout;

  @NonNull
  public final TextView toolsDraw;

  @NonNull
  public final TextView toolsEdit;

  @NonNull
  public final TextView toolsEffect;

  /**
   * Unlike most tools_* entries, which are TextViews, tools_fill and tools_stroke are bound as
   * LinearLayout containers, so the layout must declare them as such.
   */
  @NonNull
  public final LinearLayout toolsFill;

  @NonNull
  public final TextView toolsHint;

  @NonNull
  public final TextView toolsHistory;

  @NonNull
  public final TextView toolsInout;

  @NonNull
  public final TextView toolsLayer;

  @NonNull
  public final TextView toolsSelect;

  @NonNull
  public final TextView toolsSettings;

  @NonNull
  public final LinearLayout toolsStroke;

  @NonNull
  public final TextView tvGeometryVertexes;

  @NonNull
  public final TextView tvGrideditAlign;

  @NonNull
  public final TextView tvGrideditFeather;

  @NonNull
  public final TextView tvGrideditFeatherIn;

  @NonNull
  public final TextView tvGrideditViscosity;

  @NonNull
  public final TextView tvHandwritePen;

  @NonNull
  public final TextView tvHandwriteSoftwidth;

  @NonNull
  public final TextView tvPatheditAlign;

  @NonNull
  public final TextView tvPatheditNext;

  @NonNull
  public final TextView tvPatheditOperations;

  @NonNull
  public final TextView tvPatheditOptions;

  @NonNull
  public final TextView tvPatheditPrev;

  @NonNull
  public final TextView tvPatheditUndo;

  @NonNull
  public final TextView tvSpoutResize;

  @NonNull
  public final TextView tvSpoutRotate;

  @NonNull
  public final TextView tvStatus1;

  @NonNull
  public final TextView tvStatus2;

  @NonNull
  public final View vFill;

  @NonNull
  public final View vStroke;

  /**
   * Custom VSvg view from p.vsvg. It is the last id bind searches for, so it is only looked up
   * after every other id has been found.
   */
  @NonNull
  public final VSvg vsvg;

  /**
   * Private, so bind is the only way to create an instance, and every argument has already passed
   * its null check. Many parameters share a type, so swapping two arguments of the same type in
   * the call would still compile and bind the wrong views. The call must follow this parameter
   * order exactly.
   */
  private ADrawBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView clippath1,
      @NonNull ImageView clippath2, @NonNull ImageView clippath3, @NonNull ImageView clippath4,
      @NonNull ImageView clippath5, @NonNull ImageView clippath6, @NonNull ImageView clippath7,
      @NonNull ImageView clippath8, @NonNull ImageView clippath9, @NonNull TextView clippathDelete,
      @NonNull TextView clippathFinish, @NonNull TextView clippathFitcanvas,
      @NonNull LinearLayout geometryFill, @NonNull TextView geometryFinish,
      @NonNull LinearLayout geometryStroke, @NonNull View geometryVFill,
      @NonNull View geometryVStroke, @NonNull LinearLayout geometryVertexes,
      @NonNull TextView grideditFinish, @NonNull TextView handwriteDensity,
      @NonNull LinearLayout handwriteFill, @NonNull TextView handwriteFinish,
      @NonNull LinearLayout handwriteStroke, @NonNull TextView handwriteUndo,
      @NonNull View handwriteVFill, @NonNull View handwriteVStroke, @NonNull TextView patheditFinish,
      @NonNull ConstraintLayout root, @NonNull VRuler ruler, @NonNull TextView spoutDensity,
      @NonNull TextView spoutFinish, @NonNull TextView spoutFrequency,
      @NonNull LinearLayout toolbarClippath, @NonNull LinearLayout toolbarGeometry,
      @NonNull LinearLayout toolbarGridedit, @NonNull LinearLayout toolbarHandwrite,
      @NonNull HorizontalScrollView toolbarMainHsv, @NonNull ScrollView toolbarMainSv,
      @NonNull HorizontalScrollView toolbarPatheditHsv, @NonNull ScrollView toolbarPatheditSv,
      @NonNull LinearLayout toolbarSpout, @NonNull TextView toolsDraw, @NonNull TextView toolsEdit,
      @NonNull TextView toolsEffect, @NonNull LinearLayout toolsFill, @NonNull TextView toolsHint,
      @NonNull TextView toolsHistory, @NonNull TextView toolsInout, @NonNull TextView toolsLayer,
      @NonNull TextView toolsSelect, @NonNull TextView toolsSettings,
      @NonNull LinearLayout toolsStroke, @NonNull TextView tvGeometryVertexes,
      @NonNull TextView tvGrideditAlign, @NonNull TextView tvGrideditFeather,
      @NonNull TextView tvGrideditFeatherIn, @NonNull TextView tvGrideditViscosity,
      @NonNull TextView tvHandwritePen, @NonNull TextView tvHandwriteSoftwidth,
      @NonNull TextView tvPatheditAlign, @NonNull TextView tvPatheditNext,
      @NonNull TextView tvPatheditOperations, @NonNull TextView tvPatheditOptions,
      @NonNull TextView tvPatheditPrev, @NonNull TextView tvPatheditUndo,
      @NonNull TextView tvSpoutResize, @NonNull TextView tvSpoutRotate, @NonNull TextView tvStatus1,
      @NonNull TextView tvStatus2, @NonNull View vFill, @NonNull View vStroke,
      @NonNull VSvg vsvg) {
    // The first parameter is the tree's top view, returned later by getRoot(). The remaining
    // assignments copy each argument into the field of the same name.
    this.rootView = rootView;
    this.clippath1 = clippath1;
    this.clippath2 = clippath2;
    this.clippath3 = clippath3;
    this.clippath4 = clippath4;
    this.clippath5 = clippath5;
    this.clippath6 = clippath6;
    this.clippath7 = clippath7;
    this.clippath8 = clippath8;
    this.clippath9 = clippath9;
    this.clippathDelete = clippathDelete;
    this.clippathFinish = clippathFinish;
    this.clippathFitcanvas = clippathFitcanvas;
    this.geometryFill = geometryFill;
    this.geometryFinish = geometryFinish;
    this.geometryStroke = geometryStroke;
    this.geometryVFill = geometryVFill;
    this.geometryVStroke = geometryVStroke;
    this.geometryVertexes = geometryVertexes;
    this.grideditFinish = grideditFinish;
    this.handwriteDensity = handwriteDensity;
    this.handwriteFill = handwriteFill;
    this.handwriteFinish = handwriteFinish;
    this.handwriteStroke = handwriteStroke;
    this.handwriteUndo = handwriteUndo;
    this.handwriteVFill = handwriteVFill;
    this.handwriteVStroke = handwriteVStroke;
    this.patheditFinish = patheditFinish;
    // root receives the same object as rootView above, which bind passes a second time.
    this.root = root;
    this.ruler = ruler;
    this.spoutDensity = spoutDensity;
    this.spoutFinish = spoutFinish;
    this.spoutFrequency = spoutFrequency;
    this.toolbarClippath = toolbarClippath;
    this.toolbarGeometry = toolbarGeometry;
    this.toolbarGridedit = toolbarGridedit;
    this.toolbarHandwrite = toolbarHandwrite;
    this.toolbarMainHsv = toolbarMainHsv;
    this.toolbarMainSv = toolbarMainSv;
    this.toolbarPatheditHsv = toolbarPatheditHsv;
    this.toolbarPatheditSv = toolbarPatheditSv;
    this.toolbarSpout = toolbarSpout;
    this.toolsDraw = toolsDraw;
    this.toolsEdit = toolsEdit;
    this.toolsEffect = toolsEffect;
    this.toolsFill = toolsFill;
    this.toolsHint = toolsHint;
    this.toolsHistory = toolsHistory;
    this.toolsInout = toolsInout;
    this.toolsLayer = toolsLayer;
    this.toolsSelect = toolsSelect;
    this.toolsSettings = toolsSettings;
    this.toolsStroke = toolsStroke;
    this.tvGeometryVertexes = tvGeometryVertexes;
    this.tvGrideditAlign = tvGrideditAlign;
    this.tvGrideditFeather = tvGrideditFeather;
    this.tvGrideditFeatherIn = tvGrideditFeatherIn;
    this.tvGrideditViscosity = tvGrideditViscosity;
    this.tvHandwritePen = tvHandwritePen;
    this.tvHandwriteSoftwidth = tvHandwriteSoftwidth;
    this.tvPatheditAlign = tvPatheditAlign;
    this.tvPatheditNext = tvPatheditNext;
    this.tvPatheditOperations = tvPatheditOperations;
    this.tvPatheditOptions = tvPatheditOptions;
    this.tvPatheditPrev = tvPatheditPrev;
    this.tvPatheditUndo = tvPatheditUndo;
    this.tvSpoutResize = tvSpoutResize;
    this.tvSpoutRotate = tvSpoutRotate;
    this.tvStatus1 = tvStatus1;
    this.tvStatus2 = tvStatus2;
    this.vFill = vFill;
    this.vStroke = vStroke;
    this.vsvg = vsvg;
  }

  /**
   * Returns the top of the bound tree with its type narrowed from View to ConstraintLayout.
   * Callers who attach the tree themselves, or who need the top ConstraintLayout, use this.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent container, so the root's layout_* attributes are not resolved
   * against one and nothing is attached. The caller has to attach getRoot() itself.
   */
  @NonNull
  public static ADrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because attaching calls parent.addView.
   * A non-null parent is still passed to the inflater, so the root's layout attributes are
   * resolved against it even when the tree is not attached.
   */
  @NonNull
  public static ADrawBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own top view rather
    // than parent, and attaching is done separately below. If it were true with a parent, inflate
    // would return parent, and bind would then treat parent as the root and cast it.
    View root = inflater.inflate(R.layout.a_draw, parent, false);
    if (attachToParent) {
      // Adds the tree after parent's existing children using the default addView. This happens
      // before bind, so if bind then throws, the inflated tree stays attached to parent.
      parent.addView(root);
    }
    // bind receives the inflated top view, not parent, so its lookups search only the a_draw tree.
    return bind(root);
  }

  /**
   * Works on any view tree whose top view is a ConstraintLayout and that contains every id below
   * with a compatible class, whether the tree came from inflate or was already on screen. Lookups
   * run one at a time, and the first null jumps out of the labeled block to the error at the end,
   * skipping the rest.
   */
  @NonNull
  public static ADrawBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it still names the view that failed,
    // which the error message at the end relies on. Each assignment must come before its lookup,
    // or the message would name the previous id.
    int id;
    // Labeled block used as a forward jump. Any "break missingId" leaves it, and falling off its
    // end cannot happen because the block finishes with a return.
    missingId: {
      id = R.id.clippath_1;
      // findChildViewById searches the views under rootView and returns null when none carries the
      // id. Because it is generic, the ImageView cast happens at this assignment, so a view of the
      // wrong class throws ClassCastException here and never reaches the null check. When an id
      // occurs more than once, only one of the matching views is bound.
      ImageView clippath1 = ViewBindings.findChildViewById(rootView, id);
      if (clippath1 == null) {
        break missingId;
      }

      id = R.id.clippath_2;
      ImageView clippath2 = ViewBindings.findChildViewById(rootView, id);
      if (clippath2 == null) {
        break missingId;
      }

      id = R.id.clippath_3;
      ImageView clippath3 = ViewBindings.findChildViewById(rootView, id);
      if (clippath3 == null) {
        break missingId;
      }

      id = R.id.clippath_4;
      ImageView clippath4 = ViewBindings.findChildViewById(rootView, id);
      if (clippath4 == null) {
        break missingId;
      }

      id = R.id.clippath_5;
      ImageView clippath5 = ViewBindings.findChildViewById(rootView, id);
      if (clippath5 == null) {
        break missingId;
      }

      id = R.id.clippath_6;
      ImageView clippath6 = ViewBindings.findChildViewById(rootView, id);
      if (clippath6 == null) {
        break missingId;
      }

      id = R.id.clippath_7;
      ImageView clippath7 = ViewBindings.findChildViewById(rootView, id);
      if (clippath7 == null) {
        break missingId;
      }

      id = R.id.clippath_8;
      ImageView clippath8 = ViewBindings.findChildViewById(rootView, id);
      if (clippath8 == null) {
        break missingId;
      }

      id = R.id.clippath_9;
      ImageView clippath9 = ViewBindings.findChildViewById(rootView, id);
      if (clippath9 == null) {
        break missingId;
      }

      // Text controls such as clippath_delete are bound as TextView. Any TextView subclass, such
      // as Button, satisfies the cast.
      id = R.id.clippath_delete;
      TextView clippathDelete = ViewBindings.findChildViewById(rootView, id);
      if (clippathDelete == null) {
        break missingId;
      }

      id = R.id.clippath_finish;
      TextView clippathFinish = ViewBindings.findChildViewById(rootView, id);
      if (clippathFinish == null) {
        break missingId;
      }

      id = R.id.clippath_fitcanvas;
      TextView clippathFitcanvas = ViewBindings.findChildViewById(rootView, id);
      if (clippathFitcanvas == null) {
        break missingId;
      }

      id = R.id.geometry_fill;
      LinearLayout geometryFill = ViewBindings.findChildViewById(rootView, id);
      if (geometryFill == null) {
        break missingId;
      }

      id = R.id.geometry_finish;
      TextView geometryFinish = ViewBindings.findChildViewById(rootView, id);
      if (geometryFinish == null) {
        break missingId;
      }

      id = R.id.geometry_stroke;
      LinearLayout geometryStroke = ViewBindings.findChildViewById(rootView, id);
      if (geometryStroke == null) {
        break missingId;
      }

      id = R.id.geometry_v_fill;
      View geometryVFill = ViewBindings.findChildViewById(rootView, id);
      if (geometryVFill == null) {
        break missingId;
      }

      id = R.id.geometry_v_stroke;
      View geometryVStroke = ViewBindings.findChildViewById(rootView, id);
      if (geometryVStroke == null) {
        break missingId;
      }

      id = R.id.geometry_vertexes;
      LinearLayout geometryVertexes = ViewBindings.findChildViewById(rootView, id);
      if (geometryVertexes == null) {
        break missingId;
      }

      id = R.id.gridedit_finish;
      TextView grideditFinish = ViewBindings.findChildViewById(rootView, id);
      if (grideditFinish == null) {
        break missingId;
      }

      id = R.id.handwrite_density;
      TextView handwriteDensity = ViewBindings.findChildViewById(rootView, id);
      if (handwriteDensity == null) {
        break missingId;
      }

      id = R.id.handwrite_fill;
      LinearLayout handwriteFill = ViewBindings.findChildViewById(rootView, id);
      if (handwriteFill == null) {
        break missingId;
      }

      id = R.id.handwrite_finish;
      TextView handwriteFinish = ViewBindings.findChildViewById(rootView, id);
      if (handwriteFinish == null) {
        break missingId;
      }

      id = R.id.handwrite_stroke;
      LinearLayout handwriteStroke = ViewBindings.findChildViewById(rootView, id);
      if (handwriteStroke == null) {
        break missingId;
      }

      id = R.id.handwrite_undo;
      TextView handwriteUndo = ViewBindings.findChildViewById(rootView, id);
      if (handwriteUndo == null) {
        break missingId;
      }

      id = R.id.handwrite_v_fill;
      View handwriteVFill = ViewBindings.findChildViewById(rootView, id);
      if (handwriteVFill == null) {
        break missingId;
      }

      id = R.id.handwrite_v_stroke;
      View handwriteVStroke = ViewBindings.findChildViewById(rootView, id);
      if (handwriteVStroke == null) {
        break missingId;
      }

      id = R.id.pathedit_finish;
      TextView patheditFinish = ViewBindings.findChildViewById(rootView, id);
      if (patheditFinish == null) {
        break missingId;
      }

      // root is not looked up. The top view is cast directly, so this step cannot take the
      // missing-id path, but it throws ClassCastException if the top view is not a
      // ConstraintLayout. It runs only after every lookup above has succeeded. For example, a
      // LinearLayout root that also lacks geometry_fill reports the missing id, not the bad cast.
      ConstraintLayout root = (ConstraintLayout) rootView;

      // Lookups resume after the cast and continue in alphabetical order of the id names. When
      // several ids are absent, only the first one in this order is reported.
      id = R.id.ruler;
      VRuler ruler = ViewBindings.findChildViewById(rootView, id);
      if (ruler == null) {
        break missingId;
      }

      id = R.id.spout_density;
      TextView spoutDensity = ViewBindings.findChildViewById(rootView, id);
      if (spoutDensity == null) {
        break missingId;
      }

      id = R.id.spout_finish;
      TextView spoutFinish = ViewBindings.findChildViewById(rootView, id);
      if (spoutFinish == null) {
        break missingId;
      }

      id = R.id.spout_frequency;
      TextView spoutFrequency = ViewBindings.findChildViewById(rootView, id);
      if (spoutFrequency == null) {
        break missingId;
      }

      id = R.id.toolbar_clippath;
      LinearLayout toolbarClippath = ViewBindings.findChildViewById(rootView, id);
      if (toolbarClippath == null) {
        break missingId;
      }

      id = R.id.toolbar_geometry;
      LinearLayout toolbarGeometry = ViewBindings.findChildViewById(rootView, id);
      if (toolbarGeometry == null) {
        break missingId;
      }

      id = R.id.toolbar_gridedit;
      LinearLayout toolbarGridedit = ViewBindings.findChildViewById(rootView, id);
      if (toolbarGridedit == null) {
        break missingId;
      }

      id = R.id.toolbar_handwrite;
      LinearLayout toolbarHandwrite = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHandwrite == null) {
        break missingId;
      }

      // HorizontalScrollView and ScrollView are sibling classes, both extending FrameLayout, so
      // neither satisfies the other's cast. Each of these ids must be declared with exactly the
      // expected kind or a subclass of it.
      id = R.id.toolbar_main_hsv;
      HorizontalScrollView toolbarMainHsv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainHsv == null) {
        break missingId;
      }

      id = R.id.toolbar_main_sv;
      ScrollView toolbarMainSv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMainSv == null) {
        break missingId;
      }

      id = R.id.toolbar_pathedit_hsv;
      HorizontalScrollView toolbarPatheditHsv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPatheditHsv == null) {
        break missingId;
      }

      id = R.id.toolbar_pathedit_sv;
      ScrollView toolbarPatheditSv = ViewBindings.findChildViewById(rootView, id);
      if (toolbarPatheditSv == null) {
        break missingId;
      }

      id = R.id.toolbar_spout;
      LinearLayout toolbarSpout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSpout == null) {
        break missingId;
      }

      // The tools_* views are found by id wherever they sit in the tree. Being nested inside a
      // toolbar or scroll container makes no difference to the search.
      id = R.id.tools_draw;
      TextView toolsDraw = ViewBindings.findChildViewById(rootView, id);
      if (toolsDraw == null) {
        break missingId;
      }

      id = R.id.tools_edit;
      TextView toolsEdit = ViewBindings.findChildViewById(rootView, id);
      if (toolsEdit == null) {
        break missingId;
      }

      id = R.id.tools_effect;
      TextView toolsEffect = ViewBindings.findChildViewById(rootView, id);
      if (toolsEffect == null) {
        break missingId;
      }

      id = R.id.tools_fill;
      LinearLayout toolsFill = ViewBindings.findChildViewById(rootView, id);
      if (toolsFill == null) {
        break missingId;
      }

      id = R.id.tools_hint;
      TextView toolsHint = ViewBindings.findChildViewById(rootView, id);
      if (toolsHint == null) {
        break missingId;
      }

      id = R.id.tools_history;
      TextView toolsHistory = ViewBindings.findChildViewById(rootView, id);
      if (toolsHistory == null) {
        break missingId;
      }

      id = R.id.tools_inout;
      TextView toolsInout = ViewBindings.findChildViewById(rootView, id);
      if (toolsInout == null) {
        break missingId;
      }

      id = R.id.tools_layer;
      TextView toolsLayer = ViewBindings.findChildViewById(rootView, id);
      if (toolsLayer == null) {
        break missingId;
      }

      id = R.id.tools_select;
      TextView toolsSelect = ViewBindings.findChildViewById(rootView, id);
      if (toolsSelect == null) {
        break missingId;
      }

      id = R.id.tools_settings;
      TextView toolsSettings = ViewBindings.findChildViewById(rootView, id);
      if (toolsSettings == null) {
        break missingId;
      }

      id = R.id.tools_stroke;
      LinearLayout toolsStroke = ViewBindings.findChildViewById(rootView, id);
      if (toolsStroke == null) {
        break missingId;
      }

      id = R.id.tv_geometry_vertexes;
      TextView tvGeometryVertexes = ViewBindings.findChildViewById(rootView, id);
      if (tvGeometryVertexes == null) {
        break missingId;
      }

      id = R.id.tv_gridedit_align;
      TextView tvGrideditAlign = ViewBindings.findChildViewById(rootView, id);
      if (tvGrideditAlign == null) {
        break missingId;
      }

      id = R.id.tv_gridedit_feather;
      TextView tvGrideditFeather = ViewBindings.findChildViewById(rootView, id);
      if (tvGrideditFeather == null) {
        break missingId;
      }

      id = R.id.tv_gridedit_feather_in;
      TextView tvGrideditFeatherIn = ViewBindings.findChildViewById(rootView, id);
      if (tvGrideditFeatherIn == null) {
        break missingId;
      }

      id = R.id.tv_gridedit_viscosity;
      TextView tvGrideditViscosity = ViewBindings.findChildViewById(rootView, id);
      if (tvGrideditViscosity == null) {
        break missingId;
      }

      id = R.id.tv_handwrite_pen;
      TextView tvHandwritePen = ViewBindings.findChildViewById(rootView, id);
      if (tvHandwritePen == null) {
        break missingId;
      }

      id = R.id.tv_handwrite_softwidth;
      TextView tvHandwriteSoftwidth = ViewBindings.findChildViewById(rootView, id);
      if (tvHandwriteSoftwidth == null) {
        break missingId;
      }

      id = R.id.tv_pathedit_align;
      TextView tvPatheditAlign = ViewBindings.findChildViewById(rootView, id);
      if (tvPatheditAlign == null) {
        break missingId;
      }

      id = R.id.tv_pathedit_next;
      TextView tvPatheditNext = ViewBindings.findChildViewById(rootView, id);
      if (tvPatheditNext == null) {
        break missingId;
      }

      id = R.id.tv_pathedit_operations;
      TextView tvPatheditOperations = ViewBindings.findChildViewById(rootView, id);
      if (tvPatheditOperations == null) {
        break missingId;
      }

      id = R.id.tv_pathedit_options;
      TextView tvPatheditOptions = ViewBindings.findChildViewById(rootView, id);
      if (tvPatheditOptions == null) {
        break missingId;
      }

      id = R.id.tv_pathedit_prev;
      TextView tvPatheditPrev = ViewBindings.findChildViewById(rootView, id);
      if (tvPatheditPrev == null) {
        break missingId;
      }

      id = R.id.tv_pathedit_undo;
      TextView tvPatheditUndo = ViewBindings.findChildViewById(rootView, id);
      if (tvPatheditUndo == null) {
        break missingId;
      }

      id = R.id.tv_spout_resize;
      TextView tvSpoutResize = ViewBindings.findChildViewById(rootView, id);
      if (tvSpoutResize == null) {
        break missingId;
      }

      id = R.id.tv_spout_rotate;
      TextView tvSpoutRotate = ViewBindings.findChildViewById(rootView, id);
      if (tvSpoutRotate == null) {
        break missingId;
      }

      // No view in this binding is optional. Every lookup, including these status texts, breaks on
      // null, so one absent status view makes the whole bind fail.
      id = R.id.tv_status1;
      TextView tvStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus1 == null) {
        break missingId;
      }

      id = R.id.tv_status2;
      TextView tvStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus2 == null) {
        break missingId;
      }

      id = R.id.v_fill;
      View vFill = ViewBindings.findChildViewById(rootView, id);
      if (vFill == null) {
        break missingId;
      }

      id = R.id.v_stroke;
      View vStroke = ViewBindings.findChildViewById(rootView, id);
      if (vStroke == null) {
        break missingId;
      }

      // Last lookup. Reaching its null check means every earlier id was found.
      id = R.id.vsvg;
      VSvg vsvg = ViewBindings.findChildViewById(rootView, id);
      if (vsvg == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded, so every argument is non-null. rootView is cast
      // again for the first parameter, and root repeats the same object, which gives getRoot() and
      // the root field one shared instance.
      return new ADrawBinding((ConstraintLayout) rootView, clippath1, clippath2, clippath3,
          clippath4, clippath5, clippath6, clippath7, clippath8, clippath9, clippathDelete,
          clippathFinish, clippathFitcanvas, geometryFill, geometryFinish, geometryStroke,
          geometryVFill, geometryVStroke, geometryVertexes, grideditFinish, handwriteDensity,
          handwriteFill, handwriteFinish, handwriteStroke, handwriteUndo, handwriteVFill,
          handwriteVStroke, patheditFinish, root, ruler, spoutDensity, spoutFinish, spoutFrequency,
          toolbarClippath, toolbarGeometry, toolbarGridedit, toolbarHandwrite, toolbarMainHsv,
          toolbarMainSv, toolbarPatheditHsv, toolbarPatheditSv, toolbarSpout, toolsDraw, toolsEdit,
          toolsEffect, toolsFill, toolsHint, toolsHistory, toolsInout, toolsLayer, toolsSelect,
          toolsSettings, toolsStroke, tvGeometryVertexes, tvGrideditAlign, tvGrideditFeather,
          tvGrideditFeatherIn, tvGrideditViscosity, tvHandwritePen, tvHandwriteSoftwidth,
          tvPatheditAlign, tvPatheditNext, tvPatheditOperations, tvPatheditOptions, tvPatheditPrev,
          tvPatheditUndo, tvSpoutResize, tvSpoutRotate, tvStatus1, tvStatus2, vFill, vStroke, vsvg);
    }
    // Runs only after a break. getResourceName turns the failed id into its full resource name, of
    // the form package:id/entry. For example, if tv_status2 is the id that could not be found, the
    // message ends in id/tv_status2.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown from bind, and therefore also from both inflate methods. No binding is returned, so
    // an instance with a null field cannot exist.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
