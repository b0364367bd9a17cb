/*
 * Resolves the views of the Wx clean screen: an included title bar wrapped in its own binding, a
 * result list, a clean button, a bottom area, a Lottie animation, and the scanning and result
 * texts with a number and its unit.
 */
package com.bridefen.server.ctskey.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bridefen.server.ctskey.R;

/** Binding of layout lbesec_fragment_wx_clean_layout. */
public class LbesecFragmentWxCleanLayoutBinding extends ViewDataBinding {
    public final ViewCommonTitleBarBinding inTitleLayout;
    public final RecyclerView recycler;
    public final TextView tvClean;
    public final View bottomParent;
    public final View bottom;
    public final LottieAnimationView lottieAnim;
    public final View groupResult;
    public final TextView tvScanIng;
    public final TextView tvScanResultDes;
    public final TextView tvNumber;
    public final TextView tvUnit;

    public LbesecFragmentWxCleanLayoutBinding(View root) {
        super(root);
        // The included bar's root is found by its include id and handed to
        // ViewCommonTitleBarBinding, which looks up the back icon and title inside it; if the id
        // is missing, that constructor gets null and its first lookup throws NullPointerException.
        inTitleLayout = new ViewCommonTitleBarBinding(root.findViewById(R.id.inTitleLayout));
        recycler = root.findViewById(R.id.recycler);
        tvClean = root.findViewById(R.id.tvClean);
        bottomParent = root.findViewById(R.id.bottomParent);
        bottom = root.findViewById(R.id.bottom);
        lottieAnim = root.findViewById(R.id.lottieAnim);
        groupResult = root.findViewById(R.id.groupResult);
        tvScanIng = root.findViewById(R.id.tvScanIng);
        tvScanResultDes = root.findViewById(R.id.tvScanResultDes);
        tvNumber = root.findViewById(R.id.tvNumber);
        tvUnit = root.findViewById(R.id.tvUnit);
    }
}
