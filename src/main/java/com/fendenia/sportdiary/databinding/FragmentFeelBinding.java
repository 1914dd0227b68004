/*
 * Binds the view tree from R.layout.fragment_feel, giving 17 typed public fields over its
 * descendants plus a FrameLayout root. The inflate overloads produce a root and hand it to bind.
 * bind looks up each id in a fixed order and builds the instance only when nothing is missing;
 * otherwise it throws with the first missing id's name. Once built, the instance only reads its
 * fields, which never change.
 */
package com.fendenia.sportdiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fendenia.sportdiary.R;

public final class FragmentFeelBinding implements ViewBinding {
  /**
   * This field is private, with getRoot as its only accessor; the stored object is the same view
   * passed to bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout attachedMoveRow;

  @NonNull
  public final MaterialButton btnRemoveMove;

  @NonNull
  public final MaterialButton btnSaveFeel;

  @NonNull
  public final LinearLayout compareContainer;

  @NonNull
  public final LinearLayout energyRow;

  @NonNull
  public final EditText etMinutes;

  @NonNull
  public final EditText etNote;

  @NonNull
  public final LinearLayout fatigueMatrixContainer;

  @NonNull
  public final LinearLayout feelChips;

  @NonNull
  public final LinearLayout filterChips;

  @NonNull
  public final LinearLayout regionGrid;

  @NonNull
  public final LinearLayout sleepinessRow;

  @NonNull
  public final LinearLayout tagChips;

  @NonNull
  public final LinearLayout timeline;

  @NonNull
  public final TextView tvAttachedMove;

  @NonNull
  public final TextView tvInsight;

  @NonNull
  public final LinearLayout weekRhythm;

  /**
   * Only bind calls this, after proving each view non-null, so the NonNull annotations on the
   * fields hold for every instance.
   */
  private FragmentFeelBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout attachedMoveRow, @NonNull MaterialButton btnRemoveMove,
      @NonNull MaterialButton btnSaveFeel, @NonNull LinearLayout compareContainer,
      @NonNull LinearLayout energyRow, @NonNull EditText etMinutes, @NonNull EditText etNote,
      @NonNull LinearLayout fatigueMatrixContainer, @NonNull LinearLayout feelChips,
      @NonNull LinearLayout filterChips, @NonNull LinearLayout regionGrid,
      @NonNull LinearLayout sleepinessRow, @NonNull LinearLayout tagChips,
      @NonNull LinearLayout timeline, @NonNull TextView tvAttachedMove, @NonNull TextView tvInsight,
      @NonNull LinearLayout weekRhythm) {
    this.rootView = rootView;
    this.attachedMoveRow = attachedMoveRow;
    this.btnRemoveMove = btnRemoveMove;
    this.btnSaveFeel = btnSaveFeel;
    this.compareContainer = compareContainer;
    this.energyRow = energyRow;
    this.etMinutes = etMinutes;
    this.etNote = etNote;
    this.fatigueMatrixContainer = fatigueMatrixContainer;
    this.feelChips = feelChips;
    this.filterChips = filterChips;
    this.regionGrid = regionGrid;
    this.sleepinessRow = sleepinessRow;
    this.tagChips = tagChips;
    this.timeline = timeline;
    this.tvAttachedMove = tvAttachedMove;
    this.tvInsight = tvInsight;
    this.weekRhythm = weekRhythm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root keeps default layout params until some caller adds it to a
   * container.
   */
  @NonNull
  public static FragmentFeelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only shapes layout params. attachToParent is
    // honored by the addView call that follows, which requires parent to be non-null when the flag
    // is true.
    View root = inflater.inflate(R.layout.fragment_feel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView may come from any source, but it must be a FrameLayout for the final cast, and it
   * must contain all 17 ids among its descendants.
   */
  @NonNull
  public static FragmentFeelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters only for error reporting: if attached_move_row and week_rhythm are both
      // absent, the message names attached_move_row, since the block exits on the first null.
      id = R.id.attached_move_row;
      LinearLayout attachedMoveRow = ViewBindings.findChildViewById(rootView, id);
      if (attachedMoveRow == null) {
        break missingId;
      }

      id = R.id.btn_remove_move;
      MaterialButton btnRemoveMove = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveMove == null) {
        break missingId;
      }

      id = R.id.btn_save_feel;
      MaterialButton btnSaveFeel = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveFeel == null) {
        break missingId;
      }

      id = R.id.compare_container;
      LinearLayout compareContainer = ViewBindings.findChildViewById(rootView, id);
      if (compareContainer == null) {
        break missingId;
      }

      id = R.id.energy_row;
      LinearLayout energyRow = ViewBindings.findChildViewById(rootView, id);
      if (energyRow == null) {
        break missingId;
      }

      // Each lookup is typed by the declared local. A matching id on a view of another class
      // throws ClassCastException rather than reaching the missing-id message.
      id = R.id.et_minutes;
      EditText etMinutes = ViewBindings.findChildViewById(rootView, id);
      if (etMinutes == null) {
        break missingId;
      }

      id = R.id.et_note;
      EditText etNote = ViewBindings.findChildViewById(rootView, id);
      if (etNote == null) {
        break missingId;
      }

      id = R.id.fatigue_matrix_container;
      LinearLayout fatigueMatrixContainer = ViewBindings.findChildViewById(rootView, id);
      if (fatigueMatrixContainer == null) {
        break missingId;
      }

      id = R.id.feel_chips;
      LinearLayout feelChips = ViewBindings.findChildViewById(rootView, id);
      if (feelChips == null) {
        break missingId;
      }

      id = R.id.filter_chips;
      LinearLayout filterChips = ViewBindings.findChildViewById(rootView, id);
      if (filterChips == null) {
        break missingId;
      }

      id = R.id.region_grid;
      LinearLayout regionGrid = ViewBindings.findChildViewById(rootView, id);
      if (regionGrid == null) {
        break missingId;
      }

      id = R.id.sleepiness_row;
      LinearLayout sleepinessRow = ViewBindings.findChildViewById(rootView, id);
      if (sleepinessRow == null) {
        break missingId;
      }

      id = R.id.tag_chips;
      LinearLayout tagChips = ViewBindings.findChildViewById(rootView, id);
      if (tagChips == null) {
        break missingId;
      }

      // The ids checked here come from the layout's resource ids, not the field names, so renaming
      // a Java field leaves this lookup unchanged.
      id = R.id.timeline;
      LinearLayout timeline = ViewBindings.findChildViewById(rootView, id);
      if (timeline == null) {
        break missingId;
      }

      id = R.id.tv_attached_move;
      TextView tvAttachedMove = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachedMove == null) {
        break missingId;
      }

      id = R.id.tv_insight;
      TextView tvInsight = ViewBindings.findChildViewById(rootView, id);
      if (tvInsight == null) {
        break missingId;
      }

      id = R.id.week_rhythm;
      LinearLayout weekRhythm = ViewBindings.findChildViewById(rootView, id);
      if (weekRhythm == null) {
        break missingId;
      }

      // This is reached only after every lookup succeeded; the FrameLayout cast is the last point
      // at which binding can still fail.
      return new FragmentFeelBinding((FrameLayout) rootView, attachedMoveRow, btnRemoveMove,
          btnSaveFeel, compareContainer, energyRow, etMinutes, etNote, fatigueMatrixContainer,
          feelChips, filterChips, regionGrid, sleepinessRow, tagChips, timeline, tvAttachedMove,
          tvInsight, weekRhythm);
    }
    // id holds whichever lookup broke out of the block, so the message identifies exactly one view
    // even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
