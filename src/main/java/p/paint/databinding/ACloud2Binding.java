/*
 * Holds typed references to the views of the a_cloud2 layout: a tag text field, a search button, a
 * list and two spinners, all under a LinearLayout root. Both inflate overloads build the view tree
 * and hand it to bind, which looks up each child by ID and either returns a fully populated
 * binding or throws naming the first missing view. Instances come only from these static methods,
 * since the constructor is private.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class ACloud2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etTag;

  @NonNull
  public final ImageButton ibSearch;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Spinner spinnerGenre;

  @NonNull
  public final Spinner spinnerSubject;

  private ACloud2Binding(@NonNull LinearLayout rootView, @NonNull EditText etTag,
      @NonNull ImageButton ibSearch, @NonNull RecyclerView rv, @NonNull Spinner spinnerGenre,
      @NonNull Spinner spinnerSubject) {
    this.rootView = rootView;
    this.etTag = etTag;
    this.ibSearch = ibSearch;
    this.rv = rv;
    this.spinnerGenre = spinnerGenre;
    this.spinnerSubject = spinnerSubject;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ACloud2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated with attachToRoot false, so the returned View is the layout root
   * itself and attaching is done afterwards by hand. Passing true with a null parent throws
   * NullPointerException at addView.
   */
  @NonNull
  public static ACloud2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.a_cloud2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ACloud2Binding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, and id keeps the
    // last ID tried, so the message names exactly the view that was not found.
    missingId: {
      id = R.id.et_tag;
      EditText etTag = ViewBindings.findChildViewById(rootView, id);
      if (etTag == null) {
        break missingId;
      }

      id = R.id.ib_search;
      ImageButton ibSearch = ViewBindings.findChildViewById(rootView, id);
      if (ibSearch == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.spinner_genre;
      Spinner spinnerGenre = ViewBindings.findChildViewById(rootView, id);
      if (spinnerGenre == null) {
        break missingId;
      }

      id = R.id.spinner_subject;
      Spinner spinnerSubject = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSubject == null) {
        break missingId;
      }

      return new ACloud2Binding((LinearLayout) rootView, etTag, ibSearch, rv, spinnerGenre,
          spinnerSubject);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
