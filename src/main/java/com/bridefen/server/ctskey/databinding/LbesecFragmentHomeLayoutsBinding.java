/*
 * Resolves every view of the home screen layout once, in the constructor, into final fields. These
 * are the root scroll view, a status bar spacer, ivSet, the Wi-Fi card (icon, circle, connecting
 * and scanning indicators, state text and button), the connection details (name state, name, top
 * speed, IP) and six tool tiles. The binding holds no state and sets nothing on the views.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bridefen.server.ctskey.R;
import com.bridefen.server.ctskey.widget.LockableScrollView;

/** Binding of layout lbesec_fragment_home_layouts. */
public class LbesecFragmentHomeLayoutsBinding extends ViewDataBinding {
    public final LockableScrollView scrollView;
    public final View statusBarPlaceHolder;
    public final TextView ivSet;
    public final FrameLayout wifiImgLayout;
    public final ImageView wifiImgCircle;
    public final ImageView wifiImgIcon;
    /**
     * wifiConnecting, scanningLottie, wifiConnInfoLayout and the tool tiles are typed only as
     * View, so callers can show, hide or click them but reach no type-specific method without a
     * cast.
     */
    public final View wifiConnecting;
    public final View scanningLottie;
    public final TextView wifiStateText;
    public final TextView wifiStateButton;
    public final View wifiConnInfoLayout;
    public final TextView wifiNameState;
    public final TextView wifiName;
    public final TextView wifiMaxSpeed;
    public final TextView wifiIp;
    public final View toolCameraCheck;
    public final View toolSavePower;
    public final View toolWifiManage;
    public final View toolNetFlow;
    public final View toolNetSpeed;
    public final View toolGarbage;

    /**
     * Each lookup searches the root's whole subtree and takes the first match, so ids must be
     * unique within the layout for the right view to be bound.
     */
    public LbesecFragmentHomeLayoutsBinding(View root) {
        super(root);
        // The root is cast, not looked up, so the layout must have a LockableScrollView at its
        // root; any other root throws ClassCastException here.
        scrollView = (LockableScrollView) root;
        statusBarPlaceHolder = root.findViewById(R.id.statusBarPlaceHolder);
        ivSet = root.findViewById(R.id.ivSet);
        wifiImgLayout = root.findViewById(R.id.wifiImgLayout);
        wifiImgCircle = root.findViewById(R.id.wifiImgCircle);
        wifiImgIcon = root.findViewById(R.id.wifiImgIcon);
        wifiConnecting = root.findViewById(R.id.wifiConnecting);
        scanningLottie = root.findViewById(R.id.scanningLottie);
        wifiStateText = root.findViewById(R.id.wifiStateText);
        wifiStateButton = root.findViewById(R.id.wifiStateButton);
        wifiConnInfoLayout = root.findViewById(R.id.wifiConnInfoLayout);
        wifiNameState = root.findViewById(R.id.wifiNameState);
        wifiName = root.findViewById(R.id.wifiName);
        wifiMaxSpeed = root.findViewById(R.id.wifiMaxSpeed);
        wifiIp = root.findViewById(R.id.wifiIp);
        toolCameraCheck = root.findViewById(R.id.toolCameraCheck);
        toolSavePower = root.findViewById(R.id.toolSavePower);
        toolWifiManage = root.findViewById(R.id.toolWifiManage);
        toolNetFlow = root.findViewById(R.id.toolNetFlow);
        toolNetSpeed = root.findViewById(R.id.toolNetSpeed);
        toolGarbage = root.findViewById(R.id.toolGarbage);
    }
}
