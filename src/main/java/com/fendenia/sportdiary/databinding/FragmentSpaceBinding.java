/*
 * Binds the view tree from R.layout.fragment_space, whose root is a NestedScrollView, and exposes
 * five of its descendants as typed final fields. Both inflate overloads pass the new root to bind.
 * bind checks the five ids in order and either constructs the binding or throws, naming the first
 * absent id.
 */
package com.fendenia.sportdiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendenia.sportdiary.R;

public final class FragmentSpaceBinding implements ViewBinding {
  /**
   * This field is typed as NestedScrollView, so getRoot returns that type, and bind's cast rejects
   * any other root class.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout settingsGroupsContainer;

  @NonNull
  public final LinearLayout spaceKpiRow;

  @NonNull
  public final TextView tvFooterVersion;

  @NonNull
  public final TextView tvSpaceAccount;

  @NonNull
  public final TextView tvSpaceNickname;

  /**
   * This is reachable only through bind, after every argument has been checked against null.
   */
  private FragmentSpaceBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout settingsGroupsContainer, @NonNull LinearLayout spaceKpiRow,
      @NonNull TextView tvFooterVersion, @NonNull TextView tvSpaceAccount,
      @NonNull TextView tvSpaceNickname) {
    this.rootView = rootView;
    this.settingsGroupsContainer = settingsGroupsContainer;
    this.spaceKpiRow = spaceKpiRow;
    this.tvFooterVersion = tvFooterVersion;
    this.tvSpaceAccount = tvSpaceAccount;
    this.tvSpaceNickname = tvSpaceNickname;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded to the inflater; when it is true, the addView below
    // attaches the root, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * This needs a NestedScrollView root whose descendants hold all five ids; the cast happens only
   * after every lookup passes.
   */
  @NonNull
  public static FragmentSpaceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The five lookups stop at the first null, so the error names the earliest missing id in
      // this order.
      id = R.id.settings_groups_container;
      LinearLayout settingsGroupsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingsGroupsContainer == null) {
        break missingId;
      }

      id = R.id.space_kpi_row;
      LinearLayout spaceKpiRow = ViewBindings.findChildViewById(rootView, id);
      if (spaceKpiRow == null) {
        break missingId;
      }

      id = R.id.tv_footer_version;
      TextView tvFooterVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvFooterVersion == null) {
        break missingId;
      }

      id = R.id.tv_space_account;
      TextView tvSpaceAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvSpaceAccount == null) {
        break missingId;
      }

      id = R.id.tv_space_nickname;
      TextView tvSpaceNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvSpaceNickname == null) {
        break missingId;
      }

      return new FragmentSpaceBinding((NestedScrollView) rootView, settingsGroupsContainer,
          spaceKpiRow, tvFooterVersion, tvSpaceAccount, tvSpaceNickname);
    }
    // id still holds the failing lookup's value here, and getResourceName converts it to a
    // readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
