/*
 * Binds the views of R.layout.m_history under a LinearLayout root: a Button, two LinearLayout
 * containers and four TextView entries. inflate creates the tree and calls bind, which finds the
 * seven children by ID in a fixed order and hands them to the private constructor. Fields are
 * final and set once, so the binding holds no state beyond these references.
 */
package p.paint.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import p.paint.R;

public final class MHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnClose;

  /**
   * historyRedo and historyUndo are containers, not text views, and bind requires a LinearLayout
   * under their IDs. Lookups reach any depth below the root, so the text entries are found
   * wherever they sit.
   */
  @NonNull
  public final LinearLayout historyRedo;

  @NonNull
  public final LinearLayout historyUndo;

  @NonNull
  public final TextView tvRedoAction;

  @NonNull
  public final TextView tvRedoCount;

  @NonNull
  public final TextView tvUndoAction;

  @NonNull
  public final TextView tvUndoCount;

  /**
   * Private; only bind, after all seven null checks, creates instances.
   */
  private MHistoryBinding(@NonNull LinearLayout rootView, @NonNull Button btnClose,
      @NonNull LinearLayout historyRedo, @NonNull LinearLayout historyUndo,
      @NonNull TextView tvRedoAction, @NonNull TextView tvRedoCount,
      @NonNull TextView tvUndoAction, @NonNull TextView tvUndoCount) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.historyRedo = historyRedo;
    this.historyUndo = historyUndo;
    this.tvRedoAction = tvRedoAction;
    this.tvRedoCount = tvRedoCount;
    this.tvUndoAction = tvUndoAction;
    this.tvUndoCount = tvUndoCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only for layout parameters. The root is added to parent only
   * when attachToParent is true, and then parent must be non-null.
   */
  @NonNull
  public static MHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.m_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MHistoryBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Seven lookups run from btn_close to tv_undo_count. Any null exits the block, and id then
    // names the failing view in the message.
    missingId: {
      id = R.id.btn_close;
      Button btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.history_redo;
      // Declared as LinearLayout, so another ViewGroup class under history_redo fails with
      // ClassCastException instead of the missing-view message.
      LinearLayout historyRedo = ViewBindings.findChildViewById(rootView, id);
      if (historyRedo == null) {
        break missingId;
      }

      id = R.id.history_undo;
      LinearLayout historyUndo = ViewBindings.findChildViewById(rootView, id);
      if (historyUndo == null) {
        break missingId;
      }

      id = R.id.tv_redo_action;
      TextView tvRedoAction = ViewBindings.findChildViewById(rootView, id);
      if (tvRedoAction == null) {
        break missingId;
      }

      id = R.id.tv_redo_count;
      TextView tvRedoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRedoCount == null) {
        break missingId;
      }

      id = R.id.tv_undo_action;
      TextView tvUndoAction = ViewBindings.findChildViewById(rootView, id);
      if (tvUndoAction == null) {
        break missingId;
      }

      id = R.id.tv_undo_count;
      TextView tvUndoCount = ViewBindings.findChildViewById(rootView, id);
      if (tvUndoCount == null) {
        break missingId;
      }

      // Only reached when every lookup succeeded; the root is cast here and must be a
      // LinearLayout.
      return new MHistoryBinding((LinearLayout) rootView, btnClose, historyRedo, historyUndo,
          tvRedoAction, tvRedoCount, tvUndoAction, tvUndoCount);
    }
    // For example, if tv_redo_count were missing while the three views before it exist, id is
    // R.id.tv_redo_count and its resource name is what gets reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
