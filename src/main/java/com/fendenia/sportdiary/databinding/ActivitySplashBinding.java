/*
 * Holds typed references to the splash screen's views from activity_splash: a ConstraintLayout
 * root with an ImageView, a CardView and three text views. inflate builds the tree and passes it
 * to bind. bind resolves the five required children by id in order, then returns the filled
 * binding or throws naming the first id it could not find.
 */
package com.fendenia.sportdiary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fendenia.sportdiary.R;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final CardView logoContainer;

    @NonNull
    public final TextView tvAppName;

    @NonNull
    public final TextView tvSkip;

    @NonNull
    public final TextView tvSlogan;

    private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLogo,
            @NonNull CardView logoContainer, @NonNull TextView tvAppName, @NonNull TextView tvSkip,
            @NonNull TextView tvSlogan) {
        this.rootView = rootView;
        this.ivLogo = ivLogo;
        this.logoContainer = logoContainer;
        this.tvAppName = tvAppName;
        this.tvSkip = tvSkip;
        this.tvSlogan = tvSlogan;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout params from a container and is attached
        // nowhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the layout's root comes back; when attachToParent is
        // true, parent must be non-null, or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is stored before each null check, so a break leaves the first missing id; e.g. if
        // tv_skip is absent, the three earlier views are found, id holds R.id.tv_skip and the
        // message names it even if tv_slogan is absent too.
        missingId: {
            id = R.id.iv_logo;
            // findChildViewById searches every descendant of rootView, so iv_logo is found
            // wherever it sits, even inside logo_container; a view of another class throws
            // ClassCastException here.
            ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLogo == null) {
                break missingId;
            }

            id = R.id.logo_container;
            CardView logoContainer = ViewBindings.findChildViewById(rootView, id);
            if (logoContainer == null) {
                break missingId;
            }

            id = R.id.tv_app_name;
            TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppName == null) {
                break missingId;
            }

            id = R.id.tv_skip;
            TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
            if (tvSkip == null) {
                break missingId;
            }

            id = R.id.tv_slogan;
            TextView tvSlogan = ViewBindings.findChildViewById(rootView, id);
            if (tvSlogan == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout throws ClassCastException here, after all five
            // lookups have succeeded.
            return new ActivitySplashBinding((ConstraintLayout) rootView, ivLogo, logoContainer,
                    tvAppName, tvSkip, tvSlogan);
        }
        // getResourceName turns the numeric id into its package:type/entry name so the message is
        // readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
