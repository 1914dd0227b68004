/*
 * Binds the views of the fragment_tonight layout to typed fields, so that fragment code can reach
 * 27 child views without its own ID lookups. A binding is obtained by inflating the layout through
 * one of the inflate overloads, or by handing bind an already inflated root. Either way, bind
 * finds every child view by ID in a fixed order. It builds the binding only when all of them are
 * present. Otherwise it throws with the resource name of the first ID that was not found.
 */
package com.fendenia.sportdiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.fendenia.sportdiary.R;

/**
 * Only bind creates instances, and only after each child lookup has succeeded, so every public
 * field holds a non-null view inside the tree returned by getRoot for as long as the binding is
 * kept.
 */
public final class FragmentTonightBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnFavPlan;

  @NonNull
  public final MaterialButton btnGoBreath;

  @NonNull
  public final MaterialButton btnGoFeel;

  @NonNull
  public final MaterialButton btnOpenLibrary;

  @NonNull
  public final MaterialButton btnOpenPrescription;

  @NonNull
  public final MaterialButton btnPlayLatestRx;

  /**
   * Typed as TextView rather than MaterialButton, so only TextView members are available on it,
   * whatever its name suggests.
   */
  @NonNull
  public final TextView btnPlayQueue;

  @NonNull
  public final MaterialButton btnShufflePlan;

  @NonNull
  public final MaterialButton btnStartPlan;

  /**
   * Also a TextView, not a MaterialButton; click handling works through the plain View listener
   * API.
   */
  @NonNull
  public final TextView btnToggleOfflineMoves;

  @NonNull
  public final LinearLayout durationSegments;

  /**
   * The single EditText in the binding; its text is read and watched directly by callers.
   */
  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LinearLayout favRow;

  @NonNull
  public final LinearLayout kpiRow;

  @NonNull
  public final LinearLayout libraryPreview;

  @NonNull
  public final LinearLayout matrixContainer;

  @NonNull
  public final LinearLayout offlineMovesContainer;

  @NonNull
  public final LinearLayout queueRow;

  @NonNull
  public final LinearLayout recentFeelsContainer;

  @NonNull
  public final LinearLayout sceneChips;

  @NonNull
  public final TextView tvHeroKicker;

  @NonNull
  public final TextView tvHeroSummary;

  @NonNull
  public final TextView tvHeroTitle;

  @NonNull
  public final TextView tvPlanBadge;

  @NonNull
  public final TextView tvPlanDesc;

  @NonNull
  public final TextView tvPlanMeta;

  @NonNull
  public final TextView tvPlanTitle;

  /**
   * Private, so the only way in is bind. Many neighbouring parameters share a type, so swapping
   * two arguments in the call at the end of bind would still compile but would wire the wrong
   * views to the fields.
   */
  private FragmentTonightBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnFavPlan, @NonNull MaterialButton btnGoBreath,
      @NonNull MaterialButton btnGoFeel, @NonNull MaterialButton btnOpenLibrary,
      @NonNull MaterialButton btnOpenPrescription, @NonNull MaterialButton btnPlayLatestRx,
      @NonNull TextView btnPlayQueue, @NonNull MaterialButton btnShufflePlan,
      @NonNull MaterialButton btnStartPlan, @NonNull TextView btnToggleOfflineMoves,
      @NonNull LinearLayout durationSegments, @NonNull EditText etSearch,
      @NonNull LinearLayout favRow, @NonNull LinearLayout kpiRow,
      @NonNull LinearLayout libraryPreview, @NonNull LinearLayout matrixContainer,
      @NonNull LinearLayout offlineMovesContainer, @NonNull LinearLayout queueRow,
      @NonNull LinearLayout recentFeelsContainer, @NonNull LinearLayout sceneChips,
      @NonNull TextView tvHeroKicker, @NonNull TextView tvHeroSummary,
      @NonNull TextView tvHeroTitle, @NonNull TextView tvPlanBadge,
      @NonNull TextView tvPlanDesc, @NonNull TextView tvPlanMeta, @NonNull TextView tvPlanTitle) {
    this.rootView = rootView;
    this.btnFavPlan = btnFavPlan;
    this.btnGoBreath = btnGoBreath;
    this.btnGoFeel = btnGoFeel;
    this.btnOpenLibrary = btnOpenLibrary;
    this.btnOpenPrescription = btnOpenPrescription;
    this.btnPlayLatestRx = btnPlayLatestRx;
    this.btnPlayQueue = btnPlayQueue;
    this.btnShufflePlan = btnShufflePlan;
    this.btnStartPlan = btnStartPlan;
    this.btnToggleOfflineMoves = btnToggleOfflineMoves;
    this.durationSegments = durationSegments;
    this.etSearch = etSearch;
    this.favRow = favRow;
    this.kpiRow = kpiRow;
    this.libraryPreview = libraryPreview;
    this.matrixContainer = matrixContainer;
    this.offlineMovesContainer = offlineMovesContainer;
    this.queueRow = queueRow;
    this.recentFeelsContainer = recentFeelsContainer;
    this.sceneChips = sceneChips;
    this.tvHeroKicker = tvHeroKicker;
    this.tvHeroSummary = tvHeroSummary;
    this.tvHeroTitle = tvHeroTitle;
    this.tvPlanBadge = tvPlanBadge;
    this.tvPlanDesc = tvPlanDesc;
    this.tvPlanMeta = tvPlanMeta;
    this.tvPlanTitle = tvPlanTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Satisfies ViewBinding with a narrower return type, so callers get the NestedScrollView
    // without casting.
    return rootView;
  }

  @NonNull
  public static FragmentTonightBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the inflated root is detached and gets no layout params
    // from a parent; the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTonightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so that this call returns the layout's own root
    // rather than the parent. The parent is still passed so the root's layout params are generated
    // for that parent type.
    View root = inflater.inflate(R.layout.fragment_tonight, parent, false);
    // Attaching is done here by hand after inflation. The parent is dereferenced in this branch,
    // so a caller asking to attach must supply a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Inflated views go through the same checked lookup as externally supplied roots, so a layout
    // missing a required ID fails here rather than later.
    return bind(root);
  }

  @NonNull
  public static FragmentTonightBinding bind(@NonNull View rootView) {
    // Looks up each required child view in turn; the first one missing is reported by its ID.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path. id is declared
    // outside it so that, after a break, it still holds the ID whose lookup returned null.
    missingId: {
      id = R.id.btn_fav_plan;
      // Searches the views under rootView for the ID and returns null when none matches. A null
      // here ends the search, so any later IDs are not checked.
      MaterialButton btnFavPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnFavPlan == null) {
        break missingId;
      }

      id = R.id.btn_go_breath;
      MaterialButton btnGoBreath = ViewBindings.findChildViewById(rootView, id);
      if (btnGoBreath == null) {
        break missingId;
      }

      id = R.id.btn_go_feel;
      MaterialButton btnGoFeel = ViewBindings.findChildViewById(rootView, id);
      if (btnGoFeel == null) {
        break missingId;
      }

      id = R.id.btn_open_library;
      MaterialButton btnOpenLibrary = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenLibrary == null) {
        break missingId;
      }

      id = R.id.btn_open_prescription;
      MaterialButton btnOpenPrescription = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenPrescription == null) {
        break missingId;
      }

      id = R.id.btn_play_latest_rx;
      MaterialButton btnPlayLatestRx = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayLatestRx == null) {
        break missingId;
      }

      id = R.id.btn_play_queue;
      // Looked up with the TextView type to match the field; the generic return adopts whatever
      // type the variable declares.
      TextView btnPlayQueue = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayQueue == null) {
        break missingId;
      }

      id = R.id.btn_shuffle_plan;
      MaterialButton btnShufflePlan = ViewBindings.findChildViewById(rootView, id);
      if (btnShufflePlan == null) {
        break missingId;
      }

      id = R.id.btn_start_plan;
      MaterialButton btnStartPlan = ViewBindings.findChildViewById(rootView, id);
      if (btnStartPlan == null) {
        break missingId;
      }

      id = R.id.btn_toggle_offline_moves;
      TextView btnToggleOfflineMoves = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleOfflineMoves == null) {
        break missingId;
      }

      id = R.id.duration_segments;
      LinearLayout durationSegments = ViewBindings.findChildViewById(rootView, id);
      if (durationSegments == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.fav_row;
      LinearLayout favRow = ViewBindings.findChildViewById(rootView, id);
      if (favRow == null) {
        break missingId;
      }

      id = R.id.kpi_row;
      LinearLayout kpiRow = ViewBindings.findChildViewById(rootView, id);
      if (kpiRow == null) {
        break missingId;
      }

      id = R.id.library_preview;
      LinearLayout libraryPreview = ViewBindings.findChildViewById(rootView, id);
      if (libraryPreview == null) {
        break missingId;
      }

      id = R.id.matrix_container;
      LinearLayout matrixContainer = ViewBindings.findChildViewById(rootView, id);
      if (matrixContainer == null) {
        break missingId;
      }

      id = R.id.offline_moves_container;
      LinearLayout offlineMovesContainer = ViewBindings.findChildViewById(rootView, id);
      if (offlineMovesContainer == null) {
        break missingId;
      }

      id = R.id.queue_row;
      LinearLayout queueRow = ViewBindings.findChildViewById(rootView, id);
      if (queueRow == null) {
        break missingId;
      }

      id = R.id.recent_feels_container;
      LinearLayout recentFeelsContainer = ViewBindings.findChildViewById(rootView, id);
      if (recentFeelsContainer == null) {
        break missingId;
      }

      id = R.id.scene_chips;
      LinearLayout sceneChips = ViewBindings.findChildViewById(rootView, id);
      if (sceneChips == null) {
        break missingId;
      }

      id = R.id.tv_hero_kicker;
      TextView tvHeroKicker = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroKicker == null) {
        break missingId;
      }

      id = R.id.tv_hero_summary;
      TextView tvHeroSummary = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroSummary == null) {
        break missingId;
      }

      id = R.id.tv_hero_title;
      TextView tvHeroTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeroTitle == null) {
        break missingId;
      }

      id = R.id.tv_plan_badge;
      TextView tvPlanBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanBadge == null) {
        break missingId;
      }

      id = R.id.tv_plan_desc;
      TextView tvPlanDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDesc == null) {
        break missingId;
      }

      id = R.id.tv_plan_meta;
      TextView tvPlanMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanMeta == null) {
        break missingId;
      }

      id = R.id.tv_plan_title;
      TextView tvPlanTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanTitle == null) {
        break missingId;
      }

      // Reached only when all 27 lookups returned non-null. The cast requires the supplied root to
      // be a NestedScrollView, otherwise a ClassCastException is thrown here instead of the
      // missing-view error.
      return new FragmentTonightBinding((NestedScrollView) rootView, btnFavPlan, btnGoBreath,
          btnGoFeel, btnOpenLibrary, btnOpenPrescription, btnPlayLatestRx, btnPlayQueue,
          btnShufflePlan, btnStartPlan, btnToggleOfflineMoves, durationSegments, etSearch, favRow,
          kpiRow, libraryPreview, matrixContainer, offlineMovesContainer, queueRow,
          recentFeelsContainer, sceneChips, tvHeroKicker, tvHeroSummary, tvHeroTitle, tvPlanBadge,
          tvPlanDesc, tvPlanMeta, tvPlanTitle);
    }
    // Converts the failing numeric ID to its full resource name for the message. For example, if
    // btn_fav_plan and btn_go_breath are found but btn_go_feel is not, id holds R.id.btn_go_feel
    // and the name has the form <package>:id/btn_go_feel.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned: a layout lacking any required view fails at bind time
    // with this exception, naming only the first missing ID in lookup order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
