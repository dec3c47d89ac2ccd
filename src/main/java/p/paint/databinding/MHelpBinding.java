/*
 * Exposes the four TextView entries of R.layout.m_help together with its LinearLayout root. Both
 * inflate overloads end in bind. bind looks up help_faq, help_inspect, help_manual and help_tips
 * and passes them to the private constructor, or throws if one is absent.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class MHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView helpFaq;

  @NonNull
  public final TextView helpInspect;

  @NonNull
  public final TextView helpManual;

  @NonNull
  public final TextView helpTips;

  private MHelpBinding(@NonNull LinearLayout rootView, @NonNull TextView helpFaq,
      @NonNull TextView helpInspect, @NonNull TextView helpManual, @NonNull TextView helpTips) {
    this.rootView = rootView;
    this.helpFaq = helpFaq;
    this.helpInspect = helpInspect;
    this.helpManual = helpManual;
    this.helpTips = helpTips;
  }

  /**
   * Returns the root given to bind; the four fields were all found beneath this view.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches here. With attachToParent true, the root is appended to parent
   * afterwards, which needs parent to be non-null.
   */
  @NonNull
  public static MHelpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MHelpBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Order is help_faq, help_inspect, help_manual, help_tips. Only the first absent ID reaches
    // the message.
    missingId: {
      id = R.id.help_faq;
      TextView helpFaq = ViewBindings.findChildViewById(rootView, id);
      if (helpFaq == null) {
        break missingId;
      }

      id = R.id.help_inspect;
      TextView helpInspect = ViewBindings.findChildViewById(rootView, id);
      if (helpInspect == null) {
        break missingId;
      }

      id = R.id.help_manual;
      TextView helpManual = ViewBindings.findChildViewById(rootView, id);
      if (helpManual == null) {
        break missingId;
      }

      id = R.id.help_tips;
      TextView helpTips = ViewBindings.findChildViewById(rootView, id);
      if (helpTips == null) {
        break missingId;
      }

      // Reached only with all four views found. The cast fails with ClassCastException if the root
      // given to bind is not a LinearLayout.
      return new MHelpBinding((LinearLayout) rootView, helpFaq, helpInspect, helpManual, helpTips);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
