/*
 * Holds typed references to activity_stretch_player: the page header, the move, cue, phase,
 * progress and countdown texts, and the skip and primary buttons.
 */
package com.fendenia.sportdiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.button.MaterialButton;

import com.fendenia.sportdiary.R;

/**
 * Typed access to the stretch player's two buttons, five texts and header. bind fills them in a
 * fixed order and throws on the first required view it cannot find, so a returned binding always
 * has every field set.
 */
public final class ActivityStretchPlayerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The main action button; the screen code decides what it does.
     */
    @NonNull
    public final MaterialButton btnPrimary;

    @NonNull
    public final MaterialButton btnSkip;

    @NonNull
    public final ViewPageHeaderBinding pageHeader;

    @NonNull
    public final TextView tvCountdown;

    @NonNull
    public final TextView tvCue;

    @NonNull
    public final TextView tvMoveName;

    @NonNull
    public final TextView tvPhase;

    @NonNull
    public final TextView tvProgress;

    /**
     * Private, so a binding comes only from inflate or bind, after all the lookups have succeeded.
     */
    private ActivityStretchPlayerBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnPrimary, @NonNull MaterialButton btnSkip, @NonNull ViewPageHeaderBinding pageHeader, @NonNull TextView tvCountdown, @NonNull TextView tvCue, @NonNull TextView tvMoveName, @NonNull TextView tvPhase, @NonNull TextView tvProgress) {
        this.rootView = rootView;
        this.btnPrimary = btnPrimary;
        this.btnSkip = btnSkip;
        this.pageHeader = pageHeader;
        this.tvCountdown = tvCountdown;
        this.tvCue = tvCue;
        this.tvMoveName = tvMoveName;
        this.tvPhase = tvPhase;
        this.tvProgress = tvProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStretchPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attaching; the caller places the root, for example with
        // setContentView.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStretchPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and then added by hand, so bind always receives the
        // layout root rather than the parent.
        View root = inflater.inflate(R.layout.activity_stretch_player, parent, false);
        // A true attachToParent with a null parent throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStretchPlayerBinding bind(@NonNull View rootView) {
        int id;
        // Every lookup stores its id before searching. A break leaves the missing view's id in id,
        // and a full pass returns from inside the block, so only a failure reaches the code below.
        missingId: {
            // Lookups run in field order. If several views are missing, only the first one in this
            // order is reported.
            id = R.id.btn_primary;
            MaterialButton btnPrimary = ViewBindings.findChildViewById(rootView, id);
            if (btnPrimary == null) {
                break missingId;
            }

            id = R.id.btn_skip;
            MaterialButton btnSkip = ViewBindings.findChildViewById(rootView, id);
            if (btnSkip == null) {
                break missingId;
            }

            id = R.id.page_header;
            View pageHeader = ViewBindings.findChildViewById(rootView, id);
            if (pageHeader == null) {
                break missingId;
            }
            // The included header is bound through its own binding and throws by itself if its
            // close, back or title view is missing.
            ViewPageHeaderBinding binding_pageHeader = ViewPageHeaderBinding.bind(pageHeader);

            id = R.id.tv_countdown;
            TextView tvCountdown = ViewBindings.findChildViewById(rootView, id);
            if (tvCountdown == null) {
                break missingId;
            }

            id = R.id.tv_cue;
            TextView tvCue = ViewBindings.findChildViewById(rootView, id);
            if (tvCue == null) {
                break missingId;
            }

            id = R.id.tv_move_name;
            TextView tvMoveName = ViewBindings.findChildViewById(rootView, id);
            if (tvMoveName == null) {
                break missingId;
            }

            id = R.id.tv_phase;
            TextView tvPhase = ViewBindings.findChildViewById(rootView, id);
            if (tvPhase == null) {
                break missingId;
            }

            id = R.id.tv_progress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
            if (tvProgress == null) {
                break missingId;
            }

            // Casting to LinearLayout assumes activity_stretch_player has a LinearLayout root;
            // otherwise this throws ClassCastException.
            return new ActivityStretchPlayerBinding((LinearLayout) rootView, btnPrimary, btnSkip, binding_pageHeader, tvCountdown, tvCue, tvMoveName, tvPhase, tvProgress);
        }
        // Reports the resource name of the view that was not found instead of the bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
