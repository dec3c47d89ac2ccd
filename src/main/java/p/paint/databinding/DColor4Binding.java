/*
 * Wraps an inflated d_color4 layout and exposes its child views as typed final fields, so callers
 * can reach them without their own id lookups. The inflate methods build the view tree from
 * R.layout.d_color4 and pass its root to bind. bind resolves each required child by id in a fixed
 * order and only then calls the private constructor. If any child is absent, bind throws a
 * NullPointerException naming the first missing id, so a returned binding never holds a null view.
 * The root is cast to LinearLayout, so the layout's top element must be one.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.colorpicker.TVColor;
import p.colorpicker.VColorBar;
import p.colorpicker.VColorSquare;
import p.paint.R;

/**
 * Every view reference here is final and assigned once in the constructor, and nothing in the
 * class reassigns it later.
 */
public final class DColor4Binding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot; its LinearLayout type comes from the cast in
   * bind, not from an id lookup.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is the child found in bind under the R.id of the matching snake_case name,
   * e.g. btnOk under R.id.btn_ok; the lookup result is assigned to the field's type, so a view of
   * another class at that id throws ClassCastException inside bind rather than later.
   */
  @NonNull
  public final VColorBar bar;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final EditText etArgb;

  @NonNull
  public final FrameLayout frameSample;

  @NonNull
  public final ImageView ivAddLib;

  @NonNull
  public final ImageView ivArgbEdit;

  @NonNull
  public final VColorSquare square;

  @NonNull
  public final TextView tvArgb;

  @NonNull
  public final TVColor tvSample;

  /**
   * The 32 tvStroke fields are typed as plain View, so only the View API is available on them
   * without a cast; each maps to the R.id.tv_stroke2_ id with the same suffix, e.g.
   * tvStroke2Ff0000 to R.id.tv_stroke2_ff0000.
   */
  @NonNull
  public final View tvStroke2000000;

  @NonNull
  public final View tvStroke2000050;

  @NonNull
  public final View tvStroke20000a0;

  @NonNull
  public final View tvStroke20000ff;

  @NonNull
  public final View tvStroke2005000;

  @NonNull
  public final View tvStroke20050a0;

  @NonNull
  public final View tvStroke20080ff;

  @NonNull
  public final View tvStroke200a000;

  @NonNull
  public final View tvStroke200a050;

  @NonNull
  public final View tvStroke200ff00;

  @NonNull
  public final View tvStroke200ff80;

  @NonNull
  public final View tvStroke2303030;

  @NonNull
  public final View tvStroke2500000;

  @NonNull
  public final View tvStroke25000a0;

  @NonNull
  public final View tvStroke2505050;

  @NonNull
  public final View tvStroke250a000;

  @NonNull
  public final View tvStroke2707070;

  @NonNull
  public final View tvStroke28000ff;

  @NonNull
  public final View tvStroke28080ff;

  @NonNull
  public final View tvStroke280ff00;

  @NonNull
  public final View tvStroke280ff80;

  @NonNull
  public final View tvStroke2909090;

  @NonNull
  public final View tvStroke2A00000;

  @NonNull
  public final View tvStroke2A00050;

  @NonNull
  public final View tvStroke2A05000;

  @NonNull
  public final View tvStroke2B0b0b0;

  @NonNull
  public final View tvStroke2D0d0d0;

  @NonNull
  public final View tvStroke2Ff0000;

  @NonNull
  public final View tvStroke2Ff0080;

  @NonNull
  public final View tvStroke2Ff8000;

  @NonNull
  public final View tvStroke2Ff8080;

  /**
   * Last field and also the last lookup in bind, so its absence is reported only when every
   * earlier id was found.
   */
  @NonNull
  public final View tvStroke2Ffffff;

  /**
   * Private so that bind is the only way to build an instance; it stores its arguments without
   * checks and relies on bind having already rejected nulls.
   */
  private DColor4Binding(@NonNull LinearLayout rootView, @NonNull VColorBar bar,
      @NonNull Button btnOk, @NonNull EditText etArgb, @NonNull FrameLayout frameSample,
      @NonNull ImageView ivAddLib, @NonNull ImageView ivArgbEdit, @NonNull VColorSquare square,
      @NonNull TextView tvArgb, @NonNull TVColor tvSample, @NonNull View tvStroke2000000,
      @NonNull View tvStroke2000050, @NonNull View tvStroke20000a0, @NonNull View tvStroke20000ff,
      @NonNull View tvStroke2005000, @NonNull View tvStroke20050a0, @NonNull View tvStroke20080ff,
      @NonNull View tvStroke200a000, @NonNull View tvStroke200a050, @NonNull View tvStroke200ff00,
      @NonNull View tvStroke200ff80, @NonNull View tvStroke2303030, @NonNull View tvStroke2500000,
      @NonNull View tvStroke25000a0, @NonNull View tvStroke2505050, @NonNull View tvStroke250a000,
      @NonNull View tvStroke2707070, @NonNull View tvStroke28000ff, @NonNull View tvStroke28080ff,
      @NonNull View tvStroke280ff00, @NonNull View tvStroke280ff80, @NonNull View tvStroke2909090,
      @NonNull View tvStroke2A00000, @NonNull View tvStroke2A00050, @NonNull View tvStroke2A05000,
      @NonNull View tvStroke2B0b0b0, @NonNull View tvStroke2D0d0d0, @NonNull View tvStroke2Ff0000,
      @NonNull View tvStroke2Ff0080, @NonNull View tvStroke2Ff8000, @NonNull View tvStroke2Ff8080,
      @NonNull View tvStroke2Ffffff) {
    // The assignment order matches the parameter order and the lookup order in bind, which keeps
    // the three lists easy to compare when a view is added or removed.
    this.rootView = rootView;
    this.bar = bar;
    this.btnOk = btnOk;
    this.etArgb = etArgb;
    this.frameSample = frameSample;
    this.ivAddLib = ivAddLib;
    this.ivArgbEdit = ivArgbEdit;
    this.square = square;
    this.tvArgb = tvArgb;
    this.tvSample = tvSample;
    this.tvStroke2000000 = tvStroke2000000;
    this.tvStroke2000050 = tvStroke2000050;
    this.tvStroke20000a0 = tvStroke20000a0;
    this.tvStroke20000ff = tvStroke20000ff;
    this.tvStroke2005000 = tvStroke2005000;
    this.tvStroke20050a0 = tvStroke20050a0;
    this.tvStroke20080ff = tvStroke20080ff;
    this.tvStroke200a000 = tvStroke200a000;
    this.tvStroke200a050 = tvStroke200a050;
    this.tvStroke200ff00 = tvStroke200ff00;
    this.tvStroke200ff80 = tvStroke200ff80;
    this.tvStroke2303030 = tvStroke2303030;
    this.tvStroke2500000 = tvStroke2500000;
    this.tvStroke25000a0 = tvStroke25000a0;
    this.tvStroke2505050 = tvStroke2505050;
    this.tvStroke250a000 = tvStroke250a000;
    this.tvStroke2707070 = tvStroke2707070;
    this.tvStroke28000ff = tvStroke28000ff;
    this.tvStroke28080ff = tvStroke28080ff;
    this.tvStroke280ff00 = tvStroke280ff00;
    this.tvStroke280ff80 = tvStroke280ff80;
    this.tvStroke2909090 = tvStroke2909090;
    this.tvStroke2A00000 = tvStroke2A00000;
    this.tvStroke2A00050 = tvStroke2A00050;
    this.tvStroke2A05000 = tvStroke2A05000;
    this.tvStroke2B0b0b0 = tvStroke2B0b0b0;
    this.tvStroke2D0d0d0 = tvStroke2D0d0d0;
    this.tvStroke2Ff0000 = tvStroke2Ff0000;
    this.tvStroke2Ff0080 = tvStroke2Ff0080;
    this.tvStroke2Ff8000 = tvStroke2Ff8000;
    this.tvStroke2Ff8080 = tvStroke2Ff8080;
    this.tvStroke2Ffffff = tvStroke2Ffffff;
  }

  /**
   * Returns the same root view that bind received, which is the view inflate created when the
   * binding came from inflate.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater does not turn the root's layout_ attributes into layout params,
   * and the caller must add the returned root to a hierarchy itself.
   */
  @NonNull
  public static DColor4Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DColor4Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while still giving false lets the inflater build layout params for the root
    // from its layout_ attributes, matched to the parent's type, without adding it; attachment is
    // done by hand below.
    View root = inflater.inflate(R.layout.d_color4, parent, false);
    // parent is dereferenced only on this branch, so it must be non-null when attachToParent is
    // true; addView appends the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing child still throws after the
    // root has already been added to parent.
    return bind(root);
  }

  /**
   * Accepts any root that is a LinearLayout and holds all 41 required children below it; lookups
   * run in field order and stop at the first missing one, so later ids are not checked.
   */
  @NonNull
  public static DColor4Binding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the id of the
    // lookup that failed.
    int id;
    // The labeled block acts as a forward jump: any break skips the constructor and lands on the
    // error path after the block, while a complete pass returns from inside it. For example, if
    // bar is found but btn_ok is not, id equals R.id.btn_ok at the break and the exception names
    // btn_ok.
    missingId: {
      id = R.id.bar;
      // findChildViewById returns null when no view with this id is found under rootView, which is
      // the case each break handles.
      VColorBar bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_argb;
      EditText etArgb = ViewBindings.findChildViewById(rootView, id);
      if (etArgb == null) {
        break missingId;
      }

      id = R.id.frame_sample;
      FrameLayout frameSample = ViewBindings.findChildViewById(rootView, id);
      if (frameSample == null) {
        break missingId;
      }

      id = R.id.iv_add_lib;
      ImageView ivAddLib = ViewBindings.findChildViewById(rootView, id);
      if (ivAddLib == null) {
        break missingId;
      }

      id = R.id.iv_argb_edit;
      ImageView ivArgbEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivArgbEdit == null) {
        break missingId;
      }

      id = R.id.square;
      VColorSquare square = ViewBindings.findChildViewById(rootView, id);
      if (square == null) {
        break missingId;
      }

      id = R.id.tv_argb;
      TextView tvArgb = ViewBindings.findChildViewById(rootView, id);
      if (tvArgb == null) {
        break missingId;
      }

      id = R.id.tv_sample;
      TVColor tvSample = ViewBindings.findChildViewById(rootView, id);
      if (tvSample == null) {
        break missingId;
      }

      // From here the 32 tv_stroke2_ ids are checked in the same order as their fields; they are
      // taken as plain View, so any view class is accepted at these ids.
      id = R.id.tv_stroke2_000000;
      View tvStroke2000000 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2000000 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_000050;
      View tvStroke2000050 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2000050 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_0000a0;
      View tvStroke20000a0 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke20000a0 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_0000ff;
      View tvStroke20000ff = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke20000ff == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_005000;
      View tvStroke2005000 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2005000 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_0050a0;
      View tvStroke20050a0 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke20050a0 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_0080ff;
      View tvStroke20080ff = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke20080ff == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_00a000;
      View tvStroke200a000 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke200a000 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_00a050;
      View tvStroke200a050 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke200a050 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_00ff00;
      View tvStroke200ff00 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke200ff00 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_00ff80;
      View tvStroke200ff80 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke200ff80 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_303030;
      View tvStroke2303030 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2303030 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_500000;
      View tvStroke2500000 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2500000 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_5000a0;
      View tvStroke25000a0 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke25000a0 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_505050;
      View tvStroke2505050 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2505050 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_50a000;
      View tvStroke250a000 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke250a000 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_707070;
      View tvStroke2707070 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2707070 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_8000ff;
      View tvStroke28000ff = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke28000ff == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_8080ff;
      View tvStroke28080ff = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke28080ff == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_80ff00;
      View tvStroke280ff00 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke280ff00 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_80ff80;
      View tvStroke280ff80 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke280ff80 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_909090;
      View tvStroke2909090 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2909090 == null) {
        break missingId;
      }

      // Each lookup sets id right before its call, so a failure at any depth reports its own id
      // and never a stale earlier one.
      id = R.id.tv_stroke2_a00000;
      View tvStroke2A00000 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2A00000 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_a00050;
      View tvStroke2A00050 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2A00050 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_a05000;
      View tvStroke2A05000 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2A05000 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_b0b0b0;
      View tvStroke2B0b0b0 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2B0b0b0 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_d0d0d0;
      View tvStroke2D0d0d0 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2D0d0d0 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_ff0000;
      View tvStroke2Ff0000 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2Ff0000 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_ff0080;
      View tvStroke2Ff0080 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2Ff0080 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_ff8000;
      View tvStroke2Ff8000 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2Ff8000 == null) {
        break missingId;
      }

      id = R.id.tv_stroke2_ff8080;
      View tvStroke2Ff8080 = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2Ff8080 == null) {
        break missingId;
      }

      // Last required lookup; getting past this check means all 41 children were found.
      id = R.id.tv_stroke2_ffffff;
      View tvStroke2Ffffff = ViewBindings.findChildViewById(rootView, id);
      if (tvStroke2Ffffff == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after every child was found, so a root of another
      // type fails with ClassCastException instead of the missing-id message.
      return new DColor4Binding((LinearLayout) rootView, bar, btnOk, etArgb, frameSample, ivAddLib,
          ivArgbEdit, square, tvArgb, tvSample, tvStroke2000000, tvStroke2000050, tvStroke20000a0,
          tvStroke20000ff, tvStroke2005000, tvStroke20050a0, tvStroke20080ff, tvStroke200a000,
          tvStroke200a050, tvStroke200ff00, tvStroke200ff80, tvStroke2303030, tvStroke2500000,
          tvStroke25000a0, tvStroke2505050, tvStroke250a000, tvStroke2707070, tvStroke28000ff,
          tvStroke28080ff, tvStroke280ff00, tvStroke280ff80, tvStroke2909090, tvStroke2A00000,
          tvStroke2A00050, tvStroke2A05000, tvStroke2B0b0b0, tvStroke2D0d0d0, tvStroke2Ff0000,
          tvStroke2Ff0080, tvStroke2Ff8000, tvStroke2Ff8080, tvStroke2Ffffff);
    }
    // Reached only through a break; getResourceName turns the numeric id into its full resource
    // name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps bind's @NonNull result; a caller that wants to
    // tolerate an incomplete layout has to catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
