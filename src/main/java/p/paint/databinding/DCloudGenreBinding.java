/*
 * Binds the d_cloud_genre layout, whose root is a LinearLayout, to ten CheckBox fields and one
 * label TextView. inflate creates the view tree and passes it to bind, which looks up the eleven
 * IDs in a fixed sequence. bind returns a binding only if every ID is found; the first missing ID
 * ends the search and is reported in the thrown exception. The boxes' checked state lives in the
 * views themselves, so two bindings made from the same root read the same values.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DCloudGenreBinding implements ViewBinding {
  /**
   * Typed as LinearLayout instead of ConstraintLayout, so getRoot returns LinearLayout and bind
   * casts to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each CheckBox field is held on its own; nothing in this class links their checked states.
   */
  @NonNull
  public final CheckBox rbGenreArt;

  @NonNull
  public final CheckBox rbGenreCard;

  @NonNull
  public final CheckBox rbGenreCartoon;

  @NonNull
  public final CheckBox rbGenreFrame;

  @NonNull
  public final CheckBox rbGenreInk;

  @NonNull
  public final CheckBox rbGenreMaterial;

  @NonNull
  public final CheckBox rbGenreOther;

  @NonNull
  public final CheckBox rbGenrePapercut;

  @NonNull
  public final CheckBox rbGenrePoster;

  @NonNull
  public final CheckBox rbGenreSketch;

  @NonNull
  public final TextView tvGenreLabel;

  /**
   * Takes the root plus eleven child views; the parameter order must match the constructor call at
   * the end of bind.
   */
  private DCloudGenreBinding(@NonNull LinearLayout rootView, @NonNull CheckBox rbGenreArt,
      @NonNull CheckBox rbGenreCard, @NonNull CheckBox rbGenreCartoon,
      @NonNull CheckBox rbGenreFrame, @NonNull CheckBox rbGenreInk,
      @NonNull CheckBox rbGenreMaterial, @NonNull CheckBox rbGenreOther,
      @NonNull CheckBox rbGenrePapercut, @NonNull CheckBox rbGenrePoster,
      @NonNull CheckBox rbGenreSketch, @NonNull TextView tvGenreLabel) {
    this.rootView = rootView;
    this.rbGenreArt = rbGenreArt;
    this.rbGenreCard = rbGenreCard;
    this.rbGenreCartoon = rbGenreCartoon;
    this.rbGenreFrame = rbGenreFrame;
    this.rbGenreInk = rbGenreInk;
    this.rbGenreMaterial = rbGenreMaterial;
    this.rbGenreOther = rbGenreOther;
    this.rbGenrePapercut = rbGenrePapercut;
    this.rbGenrePoster = rbGenrePoster;
    this.rbGenreSketch = rbGenreSketch;
    this.tvGenreLabel = tvGenreLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DCloudGenreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DCloudGenreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind is public and takes any View, so it can also bind a matching tree that was not inflated
    // here.
    View root = inflater.inflate(R.layout.d_cloud_genre, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DCloudGenreBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order. With rb_genre_art present and rb_genre_card missing, the
      // second lookup breaks and id still holds R.id.rb_genre_card.
      id = R.id.rb_genre_art;
      CheckBox rbGenreArt = ViewBindings.findChildViewById(rootView, id);
      if (rbGenreArt == null) {
        break missingId;
      }

      id = R.id.rb_genre_card;
      CheckBox rbGenreCard = ViewBindings.findChildViewById(rootView, id);
      if (rbGenreCard == null) {
        break missingId;
      }

      id = R.id.rb_genre_cartoon;
      CheckBox rbGenreCartoon = ViewBindings.findChildViewById(rootView, id);
      if (rbGenreCartoon == null) {
        break missingId;
      }

      id = R.id.rb_genre_frame;
      CheckBox rbGenreFrame = ViewBindings.findChildViewById(rootView, id);
      if (rbGenreFrame == null) {
        break missingId;
      }

      id = R.id.rb_genre_ink;
      CheckBox rbGenreInk = ViewBindings.findChildViewById(rootView, id);
      if (rbGenreInk == null) {
        break missingId;
      }

      id = R.id.rb_genre_material;
      CheckBox rbGenreMaterial = ViewBindings.findChildViewById(rootView, id);
      if (rbGenreMaterial == null) {
        break missingId;
      }

      id = R.id.rb_genre_other;
      CheckBox rbGenreOther = ViewBindings.findChildViewById(rootView, id);
      if (rbGenreOther == null) {
        break missingId;
      }

      id = R.id.rb_genre_papercut;
      CheckBox rbGenrePapercut = ViewBindings.findChildViewById(rootView, id);
      if (rbGenrePapercut == null) {
        break missingId;
      }

      id = R.id.rb_genre_poster;
      CheckBox rbGenrePoster = ViewBindings.findChildViewById(rootView, id);
      if (rbGenrePoster == null) {
        break missingId;
      }

      id = R.id.rb_genre_sketch;
      CheckBox rbGenreSketch = ViewBindings.findChildViewById(rootView, id);
      if (rbGenreSketch == null) {
        break missingId;
      }

      // The label is checked last, so a layout missing only tv_genre_label passes all ten CheckBox
      // lookups before failing here.
      id = R.id.tv_genre_label;
      TextView tvGenreLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGenreLabel == null) {
        break missingId;
      }

      // Reached only after eleven non-null lookups; the cast requires the root to be a
      // LinearLayout.
      return new DCloudGenreBinding((LinearLayout) rootView, rbGenreArt, rbGenreCard,
          rbGenreCartoon, rbGenreFrame, rbGenreInk, rbGenreMaterial, rbGenreOther, rbGenrePapercut,
          rbGenrePoster, rbGenreSketch, tvGenreLabel);
    }
    // The root view's resources supply the name lookup, so the message shows the resource name
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
