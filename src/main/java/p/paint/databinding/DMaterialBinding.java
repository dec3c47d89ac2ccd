/*
 * Gives typed fields for the d_material layout: previous and next image views, a RecyclerView, a
 * Spinner and a page text view under a LinearLayout root. The inflate methods feed the new tree to
 * bind. bind resolves the five ids in sequence and either returns a complete binding or throws,
 * naming the first id that is absent.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class DMaterialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPrev;

  /**
   * Found by the id rv, so the layout must give it exactly that id.
   */
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Spinner spinnerSubject;

  @NonNull
  public final TextView tvPage;

  /**
   * Only bind calls this, with every view already confirmed present.
   */
  private DMaterialBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNext,
      @NonNull ImageView ivPrev, @NonNull RecyclerView rv, @NonNull Spinner spinnerSubject,
      @NonNull TextView tvPage) {
    this.rootView = rootView;
    this.ivNext = ivNext;
    this.ivPrev = ivPrev;
    this.rv = rv;
    this.spinnerSubject = spinnerSubject;
    this.tvPage = tvPage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DMaterialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only informs layout parameters during inflation; adding to it happens afterwards
   * and needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static DMaterialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.d_material, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run iv_next, iv_prev, rv, spinner_subject, tv_page; an absent iv_prev stops the search
   * before rv is tried.
   */
  @NonNull
  public static DMaterialBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_prev;
      ImageView ivPrev = ViewBindings.findChildViewById(rootView, id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.spinner_subject;
      Spinner spinnerSubject = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSubject == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      return new DMaterialBinding((LinearLayout) rootView, ivNext, ivPrev, rv, spinnerSubject,
          tvPage);
    }
    // getResourceName gives the failed id as a package:type/entry name, which is placed after the
    // fixed message text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
