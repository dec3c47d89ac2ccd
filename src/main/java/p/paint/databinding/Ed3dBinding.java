/*
 * Binds the ed_3d layout, rooted in a LinearLayout, to typed fields for its sixteen bound child
 * views. These are four buttons, four image buttons, two seek bars, a spinner, two TVColor views,
 * a text view, a VCenteredDirection and a VSimpleSVG. Both inflate overloads pass the new view
 * tree to bind, which resolves every child by ID in a fixed order and builds the holder only when
 * none is missing. The holder keeps no state beyond these final view references.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.colorpicker.TVColor;
import p.colorpicker.VCenteredDirection;
import p.paint.R;
import p.svg.VSimpleSVG;

public final class Ed3dBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnMoveStart;

  @NonNull
  public final Button btnStep;

  @NonNull
  public final ImageButton ibMoveDown;

  @NonNull
  public final ImageButton ibMoveLeft;

  @NonNull
  public final ImageButton ibMoveRight;

  @NonNull
  public final ImageButton ibMoveUp;

  @NonNull
  public final SeekBar sbDepth;

  @NonNull
  public final SeekBar sbMove;

  @NonNull
  public final Spinner spinnerDir;

  @NonNull
  public final TVColor tvBulbColor;

  @NonNull
  public final TVColor tvDarkColor;

  @NonNull
  public final TextView tvDisclaimer;

  @NonNull
  public final VCenteredDirection vcd;

  @NonNull
  public final VSimpleSVG vssvg;

  /**
   * Private; only bind calls it, and by then every argument has passed a null check.
   */
  private Ed3dBinding(@NonNull LinearLayout rootView, @NonNull Button btnAccept,
      @NonNull Button btnCancel, @NonNull Button btnMoveStart, @NonNull Button btnStep,
      @NonNull ImageButton ibMoveDown, @NonNull ImageButton ibMoveLeft,
      @NonNull ImageButton ibMoveRight, @NonNull ImageButton ibMoveUp, @NonNull SeekBar sbDepth,
      @NonNull SeekBar sbMove, @NonNull Spinner spinnerDir, @NonNull TVColor tvBulbColor,
      @NonNull TVColor tvDarkColor, @NonNull TextView tvDisclaimer, @NonNull VCenteredDirection vcd,
      @NonNull VSimpleSVG vssvg) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnCancel = btnCancel;
    this.btnMoveStart = btnMoveStart;
    this.btnStep = btnStep;
    this.ibMoveDown = ibMoveDown;
    this.ibMoveLeft = ibMoveLeft;
    this.ibMoveRight = ibMoveRight;
    this.ibMoveUp = ibMoveUp;
    this.sbDepth = sbDepth;
    this.sbMove = sbMove;
    this.spinnerDir = spinnerDir;
    this.tvBulbColor = tvBulbColor;
    this.tvDarkColor = tvDarkColor;
    this.tvDisclaimer = tvDisclaimer;
    this.vcd = vcd;
    this.vssvg = vssvg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Ed3dBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root: no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Ed3dBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root rather than parent. The
    // root is added to parent by hand only when asked, and that step requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.ed_3d, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Ed3dBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every lookup sets id first, so a break leaves id naming the view that was missing. The
    // sixteen checks run in the order written, so reordering them changes which ID is reported
    // when more than one is absent. For example, with sb_move and vssvg both missing, the search
    // stops at sb_move after nine successful lookups, and vssvg is never checked.
    missingId: {
      id = R.id.btn_accept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_move_start;
      Button btnMoveStart = ViewBindings.findChildViewById(rootView, id);
      if (btnMoveStart == null) {
        break missingId;
      }

      id = R.id.btn_step;
      Button btnStep = ViewBindings.findChildViewById(rootView, id);
      if (btnStep == null) {
        break missingId;
      }

      id = R.id.ib_move_down;
      ImageButton ibMoveDown = ViewBindings.findChildViewById(rootView, id);
      if (ibMoveDown == null) {
        break missingId;
      }

      id = R.id.ib_move_left;
      ImageButton ibMoveLeft = ViewBindings.findChildViewById(rootView, id);
      if (ibMoveLeft == null) {
        break missingId;
      }

      id = R.id.ib_move_right;
      ImageButton ibMoveRight = ViewBindings.findChildViewById(rootView, id);
      if (ibMoveRight == null) {
        break missingId;
      }

      id = R.id.ib_move_up;
      ImageButton ibMoveUp = ViewBindings.findChildViewById(rootView, id);
      if (ibMoveUp == null) {
        break missingId;
      }

      id = R.id.sb_depth;
      SeekBar sbDepth = ViewBindings.findChildViewById(rootView, id);
      if (sbDepth == null) {
        break missingId;
      }

      id = R.id.sb_move;
      SeekBar sbMove = ViewBindings.findChildViewById(rootView, id);
      if (sbMove == null) {
        break missingId;
      }

      id = R.id.spinner_dir;
      Spinner spinnerDir = ViewBindings.findChildViewById(rootView, id);
      if (spinnerDir == null) {
        break missingId;
      }

      id = R.id.tv_bulb_color;
      TVColor tvBulbColor = ViewBindings.findChildViewById(rootView, id);
      if (tvBulbColor == null) {
        break missingId;
      }

      id = R.id.tv_dark_color;
      TVColor tvDarkColor = ViewBindings.findChildViewById(rootView, id);
      if (tvDarkColor == null) {
        break missingId;
      }

      id = R.id.tv_disclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      // vcd and vssvg use the same generic lookup as the platform widgets. The found view is cast
      // on assignment, so a different class under one of these IDs throws ClassCastException
      // instead of reaching the error path.
      id = R.id.vcd;
      VCenteredDirection vcd = ViewBindings.findChildViewById(rootView, id);
      if (vcd == null) {
        break missingId;
      }

      id = R.id.vssvg;
      VSimpleSVG vssvg = ViewBindings.findChildViewById(rootView, id);
      if (vssvg == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; bind on a different root type fails here even when
      // all sixteen children exist.
      return new Ed3dBinding((LinearLayout) rootView, btnAccept, btnCancel, btnMoveStart, btnStep,
          ibMoveDown, ibMoveLeft, ibMoveRight, ibMoveUp, sbDepth, sbMove, spinnerDir, tvBulbColor,
          tvDarkColor, tvDisclaimer, vcd, vssvg);
    }
    // The numeric id is turned into its full resource name for the exception text; getResourceName
    // itself throws if the ID is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
