/*
 * Holds typed references to the views of the activity_prescription_builder layout: a LinearLayout
 * root holding a NestedScrollView, several LinearLayout rows and containers, an image, a
 * MaterialCardView, five text views and five MaterialButtons, plus a nested page header. inflate
 * builds the tree and passes it to bind. bind resolves every required child by id in a fixed
 * order, then either returns the filled binding or throws naming the first id it could not find.
 * The page header is the only child that is held through its own binding class and not as a plain
 * view.
 */
package com.fendenia.sportdiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.fendenia.sportdiary.R;

public final class ActivityPrescriptionBuilderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final MaterialButton btnAddMove;

    @NonNull
    public final MaterialButton btnGenerate;

    @NonNull
    public final MaterialButton btnRetrySync;

    @NonNull
    public final MaterialButton btnSaveSync;

    @NonNull
    public final MaterialButton btnStartGuided;

    @NonNull
    public final MaterialCardView cardPreview;

    @NonNull
    public final LinearLayout durationRow;

    @NonNull
    public final LinearLayout energyRow;

    @NonNull
    public final LinearLayout equipmentRow;

    @NonNull
    public final LinearLayout historyContainer;

    @NonNull
    public final ImageView ivBuilderThumb;

    /**
     * Not a View but the header's own binding, built in bind from the page_header view, so the
     * header's inner views are reached through this object.
     */
    @NonNull
    public final ViewPageHeaderBinding pageHeader;

    @NonNull
    public final LinearLayout regionGrid;

    @NonNull
    public final NestedScrollView scrollContainer;

    @NonNull
    public final LinearLayout stageItemsContainer;

    @NonNull
    public final TextView tvCoverage;

    @NonNull
    public final TextView tvPreviewTitle;

    @NonNull
    public final TextView tvReliefEst;

    @NonNull
    public final TextView tvSyncBadge;

    @NonNull
    public final TextView tvTotalMin;

    /**
     * Only bind calls this; each argument is stored as given, so every field points into the same
     * view tree as rootView.
     */
    private ActivityPrescriptionBuilderBinding(@NonNull LinearLayout rootView,
            @NonNull MaterialButton btnAddMove, @NonNull MaterialButton btnGenerate,
            @NonNull MaterialButton btnRetrySync, @NonNull MaterialButton btnSaveSync,
            @NonNull MaterialButton btnStartGuided, @NonNull MaterialCardView cardPreview,
            @NonNull LinearLayout durationRow, @NonNull LinearLayout energyRow,
            @NonNull LinearLayout equipmentRow, @NonNull LinearLayout historyContainer,
            @NonNull ImageView ivBuilderThumb, @NonNull ViewPageHeaderBinding pageHeader,
            @NonNull LinearLayout regionGrid, @NonNull NestedScrollView scrollContainer,
            @NonNull LinearLayout stageItemsContainer, @NonNull TextView tvCoverage,
            @NonNull TextView tvPreviewTitle, @NonNull TextView tvReliefEst,
            @NonNull TextView tvSyncBadge, @NonNull TextView tvTotalMin) {
        this.rootView = rootView;
        this.btnAddMove = btnAddMove;
        this.btnGenerate = btnGenerate;
        this.btnRetrySync = btnRetrySync;
        this.btnSaveSync = btnSaveSync;
        this.btnStartGuided = btnStartGuided;
        this.cardPreview = cardPreview;
        this.durationRow = durationRow;
        this.energyRow = energyRow;
        this.equipmentRow = equipmentRow;
        this.historyContainer = historyContainer;
        this.ivBuilderThumb = ivBuilderThumb;
        this.pageHeader = pageHeader;
        this.regionGrid = regionGrid;
        this.scrollContainer = scrollContainer;
        this.stageItemsContainer = stageItemsContainer;
        this.tvCoverage = tvCoverage;
        this.tvPreviewTitle = tvPreviewTitle;
        this.tvReliefEst = tvReliefEst;
        this.tvSyncBadge = tvSyncBadge;
        this.tvTotalMin = tvTotalMin;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrescriptionBuilderBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrescriptionBuilderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the layout's own root comes back and parent only
        // supplies layout params; when attachToParent is true, parent must be non-null, or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_prescription_builder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrescriptionBuilderBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each null check, so a break leaves it naming the first missing view;
        // e.g. if btn_generate is absent, btn_add_move is found, id becomes R.id.btn_generate, the
        // check breaks out and the message names btn_generate even if later views are missing as
        // well.
        missingId: {
            id = R.id.btn_add_move;
            // findChildViewById searches the descendants of rootView, not rootView itself; a view
            // with this id but of another class throws ClassCastException here and not the
            // missing-id error.
            MaterialButton btnAddMove = ViewBindings.findChildViewById(rootView, id);
            if (btnAddMove == null) {
                break missingId;
            }

            id = R.id.btn_generate;
            MaterialButton btnGenerate = ViewBindings.findChildViewById(rootView, id);
            if (btnGenerate == null) {
                break missingId;
            }

            id = R.id.btn_retry_sync;
            MaterialButton btnRetrySync = ViewBindings.findChildViewById(rootView, id);
            if (btnRetrySync == null) {
                break missingId;
            }

            id = R.id.btn_save_sync;
            MaterialButton btnSaveSync = ViewBindings.findChildViewById(rootView, id);
            if (btnSaveSync == null) {
                break missingId;
            }

            id = R.id.btn_start_guided;
            MaterialButton btnStartGuided = ViewBindings.findChildViewById(rootView, id);
            if (btnStartGuided == null) {
                break missingId;
            }

            id = R.id.card_preview;
            MaterialCardView cardPreview = ViewBindings.findChildViewById(rootView, id);
            if (cardPreview == null) {
                break missingId;
            }

            id = R.id.duration_row;
            LinearLayout durationRow = ViewBindings.findChildViewById(rootView, id);
            if (durationRow == null) {
                break missingId;
            }

            id = R.id.energy_row;
            LinearLayout energyRow = ViewBindings.findChildViewById(rootView, id);
            if (energyRow == null) {
                break missingId;
            }

            id = R.id.equipment_row;
            LinearLayout equipmentRow = ViewBindings.findChildViewById(rootView, id);
            if (equipmentRow == null) {
                break missingId;
            }

            id = R.id.history_container;
            LinearLayout historyContainer = ViewBindings.findChildViewById(rootView, id);
            if (historyContainer == null) {
                break missingId;
            }

            id = R.id.iv_builder_thumb;
            ImageView ivBuilderThumb = ViewBindings.findChildViewById(rootView, id);
            if (ivBuilderThumb == null) {
                break missingId;
            }

            id = R.id.page_header;
            // Looked up as a plain View, because only its presence is checked here; typed access
            // comes from the binding built next.
            View pageHeader = ViewBindings.findChildViewById(rootView, id);
            if (pageHeader == null) {
                break missingId;
            }
            // Runs before region_grid is looked up, so any exception from the header's own bind
            // surfaces ahead of a missing-id error for any of the later views.
            ViewPageHeaderBinding binding_pageHeader = ViewPageHeaderBinding.bind(pageHeader);

            id = R.id.region_grid;
            LinearLayout regionGrid = ViewBindings.findChildViewById(rootView, id);
            if (regionGrid == null) {
                break missingId;
            }

            id = R.id.scroll_container;
            NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            id = R.id.stage_items_container;
            LinearLayout stageItemsContainer = ViewBindings.findChildViewById(rootView, id);
            if (stageItemsContainer == null) {
                break missingId;
            }

            id = R.id.tv_coverage;
            TextView tvCoverage = ViewBindings.findChildViewById(rootView, id);
            if (tvCoverage == null) {
                break missingId;
            }

            id = R.id.tv_preview_title;
            TextView tvPreviewTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvPreviewTitle == null) {
                break missingId;
            }

            id = R.id.tv_relief_est;
            TextView tvReliefEst = ViewBindings.findChildViewById(rootView, id);
            if (tvReliefEst == null) {
                break missingId;
            }

            id = R.id.tv_sync_badge;
            TextView tvSyncBadge = ViewBindings.findChildViewById(rootView, id);
            if (tvSyncBadge == null) {
                break missingId;
            }

            id = R.id.tv_total_min;
            TextView tvTotalMin = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalMin == null) {
                break missingId;
            }

            // The root is cast rather than looked up; a root that is not a LinearLayout throws
            // ClassCastException here, only after all twenty lookups have succeeded.
            return new ActivityPrescriptionBuilderBinding((LinearLayout) rootView, btnAddMove,
                    btnGenerate, btnRetrySync, btnSaveSync, btnStartGuided, cardPreview,
                    durationRow, energyRow, equipmentRow, historyContainer, ivBuilderThumb,
                    binding_pageHeader, regionGrid, scrollContainer, stageItemsContainer, tvCoverage,
                    tvPreviewTitle, tvReliefEst, tvSyncBadge, tvTotalMin);
        }
        // getResourceName gives the id's package:type/entry name for the message, e.g. one ending
        // in id/btn_generate for the trace above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
