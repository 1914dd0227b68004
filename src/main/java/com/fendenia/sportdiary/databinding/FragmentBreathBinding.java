/*
 * Holds typed references to the view tree built from R.layout.fragment_breath, exposing 22
 * descendants as final public fields so callers skip repeated id lookups. Both inflate overloads
 * end in bind, which resolves every required id and calls the private constructor only when all
 * are found. If any view is absent, bind throws, naming the first absent id instead. The
 * references are final, so an instance stays tied to the one tree it was bound to, and that tree's
 * root must be a FrameLayout.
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
import com.google.android.material.card.MaterialCardView;
import com.fendenia.sportdiary.R;

public final class FragmentBreathBinding implements ViewBinding {
  /**
   * The root is kept private and reached only through getRoot, which narrows the ViewBinding
   * return type to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnHoldToggle;

  @NonNull
  public final MaterialButton btnSaveCustom;

  @NonNull
  public final MaterialButton btnStartRecommend;

  @NonNull
  public final MaterialCardView cardBreathHero;

  @NonNull
  public final MaterialCardView cardRecommend;

  @NonNull
  public final EditText etExhale;

  @NonNull
  public final EditText etHold1;

  @NonNull
  public final EditText etHold2;

  @NonNull
  public final EditText etInhale;

  @NonNull
  public final LinearLayout protocolList;

  @NonNull
  public final LinearLayout recentSessions;

  @NonNull
  public final LinearLayout rhythmBarContainer;

  @NonNull
  public final TextView tvBreathHeroMinutes;

  @NonNull
  public final TextView tvBreathHeroRounds;

  @NonNull
  public final TextView tvHoldBest;

  @NonNull
  public final TextView tvHoldTimer;

  @NonNull
  public final TextView tvRecommendKicker;

  @NonNull
  public final TextView tvRecommendSub;

  @NonNull
  public final TextView tvRecommendTitle;

  @NonNull
  public final TextView tvStreak;

  @NonNull
  public final TextView tvWeekMinutes;

  @NonNull
  public final TextView tvWeekRounds;

  /**
   * The constructor is private, so bind is the only way in, and by then bind has checked every
   * argument against null; the constructor itself just stores them.
   */
  private FragmentBreathBinding(@NonNull FrameLayout rootView, @NonNull MaterialButton btnHoldToggle,
      @NonNull MaterialButton btnSaveCustom, @NonNull MaterialButton btnStartRecommend,
      @NonNull MaterialCardView cardBreathHero, @NonNull MaterialCardView cardRecommend,
      @NonNull EditText etExhale, @NonNull EditText etHold1, @NonNull EditText etHold2,
      @NonNull EditText etInhale, @NonNull LinearLayout protocolList,
      @NonNull LinearLayout recentSessions, @NonNull LinearLayout rhythmBarContainer,
      @NonNull TextView tvBreathHeroMinutes, @NonNull TextView tvBreathHeroRounds,
      @NonNull TextView tvHoldBest, @NonNull TextView tvHoldTimer,
      @NonNull TextView tvRecommendKicker, @NonNull TextView tvRecommendSub,
      @NonNull TextView tvRecommendTitle, @NonNull TextView tvStreak,
      @NonNull TextView tvWeekMinutes, @NonNull TextView tvWeekRounds) {
    this.rootView = rootView;
    this.btnHoldToggle = btnHoldToggle;
    this.btnSaveCustom = btnSaveCustom;
    this.btnStartRecommend = btnStartRecommend;
    this.cardBreathHero = cardBreathHero;
    this.cardRecommend = cardRecommend;
    this.etExhale = etExhale;
    this.etHold1 = etHold1;
    this.etHold2 = etHold2;
    this.etInhale = etInhale;
    this.protocolList = protocolList;
    this.recentSessions = recentSessions;
    this.rhythmBarContainer = rhythmBarContainer;
    this.tvBreathHeroMinutes = tvBreathHeroMinutes;
    this.tvBreathHeroRounds = tvBreathHeroRounds;
    this.tvHoldBest = tvHoldBest;
    this.tvHoldTimer = tvHoldTimer;
    this.tvRecommendKicker = tvRecommendKicker;
    this.tvRecommendSub = tvRecommendSub;
    this.tvRecommendTitle = tvRecommendTitle;
    this.tvStreak = tvStreak;
    this.tvWeekMinutes = tvWeekMinutes;
    this.tvWeekRounds = tvWeekRounds;
  }

  /**
   * This returns the same FrameLayout instance that bind received, not a copy or a fresh lookup.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * This overload passes a null parent, so the new root gets no layout params from a container and
   * is attached nowhere.
   */
  @NonNull
  public static FragmentBreathBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBreathBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, even when attachToParent is true: a non-null parent only
    // supplies layout params here. Attaching is left to the explicit addView below, so a true flag
    // with a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_breath, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Every inflate path ends in bind, so a layout lacking any required id fails at inflation time
    // rather than on first field use.
    return bind(root);
  }

  /**
   * This accepts any already built view whose descendants carry the ids below. The return
   * statement casts rootView to FrameLayout, so any other root type throws ClassCastException only
   * after all lookups succeed.
   */
  @NonNull
  public static FragmentBreathBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookups run in this fixed order and stop at the first null. For example, with both
      // et_exhale and et_inhale absent, the error names et_exhale because it is checked first.
      // findChildViewById searches the root's children and their subtrees, so rootView itself is
      // never matched.
      id = R.id.btn_hold_toggle;
      MaterialButton btnHoldToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnHoldToggle == null) {
        break missingId;
      }

      id = R.id.btn_save_custom;
      MaterialButton btnSaveCustom = ViewBindings.findChildViewById(rootView, id);
      if (btnSaveCustom == null) {
        break missingId;
      }

      id = R.id.btn_start_recommend;
      MaterialButton btnStartRecommend = ViewBindings.findChildViewById(rootView, id);
      if (btnStartRecommend == null) {
        break missingId;
      }

      id = R.id.card_breath_hero;
      MaterialCardView cardBreathHero = ViewBindings.findChildViewById(rootView, id);
      if (cardBreathHero == null) {
        break missingId;
      }

      id = R.id.card_recommend;
      MaterialCardView cardRecommend = ViewBindings.findChildViewById(rootView, id);
      if (cardRecommend == null) {
        break missingId;
      }

      // The four EditText lookups follow the same pattern; a view found under the right id but
      // with a different class fails at the assignment with ClassCastException, not through the
      // missing-id path.
      id = R.id.et_exhale;
      EditText etExhale = ViewBindings.findChildViewById(rootView, id);
      if (etExhale == null) {
        break missingId;
      }

      id = R.id.et_hold1;
      EditText etHold1 = ViewBindings.findChildViewById(rootView, id);
      if (etHold1 == null) {
        break missingId;
      }

      id = R.id.et_hold2;
      EditText etHold2 = ViewBindings.findChildViewById(rootView, id);
      if (etHold2 == null) {
        break missingId;
      }

      id = R.id.et_inhale;
      EditText etInhale = ViewBindings.findChildViewById(rootView, id);
      if (etInhale == null) {
        break missingId;
      }

      id = R.id.protocol_list;
      LinearLayout protocolList = ViewBindings.findChildViewById(rootView, id);
      if (protocolList == null) {
        break missingId;
      }

      id = R.id.recent_sessions;
      LinearLayout recentSessions = ViewBindings.findChildViewById(rootView, id);
      if (recentSessions == null) {
        break missingId;
      }

      id = R.id.rhythm_bar_container;
      LinearLayout rhythmBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (rhythmBarContainer == null) {
        break missingId;
      }

      // The TextView group is checked last, so a layout missing only these still pays for the
      // earlier lookups before failing.
      id = R.id.tv_breath_hero_minutes;
      TextView tvBreathHeroMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvBreathHeroMinutes == null) {
        break missingId;
      }

      id = R.id.tv_breath_hero_rounds;
      TextView tvBreathHeroRounds = ViewBindings.findChildViewById(rootView, id);
      if (tvBreathHeroRounds == null) {
        break missingId;
      }

      id = R.id.tv_hold_best;
      TextView tvHoldBest = ViewBindings.findChildViewById(rootView, id);
      if (tvHoldBest == null) {
        break missingId;
      }

      id = R.id.tv_hold_timer;
      TextView tvHoldTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvHoldTimer == null) {
        break missingId;
      }

      id = R.id.tv_recommend_kicker;
      TextView tvRecommendKicker = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendKicker == null) {
        break missingId;
      }

      id = R.id.tv_recommend_sub;
      TextView tvRecommendSub = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendSub == null) {
        break missingId;
      }

      id = R.id.tv_recommend_title;
      TextView tvRecommendTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRecommendTitle == null) {
        break missingId;
      }

      id = R.id.tv_streak;
      TextView tvStreak = ViewBindings.findChildViewById(rootView, id);
      if (tvStreak == null) {
        break missingId;
      }

      id = R.id.tv_week_minutes;
      TextView tvWeekMinutes = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekMinutes == null) {
        break missingId;
      }

      id = R.id.tv_week_rounds;
      TextView tvWeekRounds = ViewBindings.findChildViewById(rootView, id);
      if (tvWeekRounds == null) {
        break missingId;
      }

      // This line is reached only when all 22 lookups were non-null, which is what allows every
      // field to be marked NonNull.
      return new FragmentBreathBinding((FrameLayout) rootView, btnHoldToggle, btnSaveCustom,
          btnStartRecommend, cardBreathHero, cardRecommend, etExhale, etHold1, etHold2, etInhale,
          protocolList, recentSessions, rhythmBarContainer, tvBreathHeroMinutes, tvBreathHeroRounds,
          tvHoldBest, tvHoldTimer, tvRecommendKicker, tvRecommendSub, tvRecommendTitle, tvStreak,
          tvWeekMinutes, tvWeekRounds);
    }
    // Here id still holds the value assigned just before the break that ended the block.
    // getResourceName turns it into a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A binding failure is reported as a NullPointerException whose message carries the resource
    // name, not the raw integer id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
