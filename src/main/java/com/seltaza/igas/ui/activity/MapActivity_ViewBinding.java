/*
 * Binds MapActivity's views by id from the given view, by default the window's decor view, and
 * wires two click handlers. The views for go_navi and item_service_phonr_tv are kept in naviTvView
 * and phoneTvView so unbind can remove their listeners. unbind nulls every bound field and then
 * calls the base unbind. Because target is nulled on the first unbind, a second call throws
 * IllegalStateException.
 */
package com.seltaza.igas.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.seltaza.igas.R;
import com.seltaza.igas.ui.base.MyBasePage_ViewBinding;
import com.seltaza.igas.view.RoundCornerImageView;

public class MapActivity_ViewBinding extends MyBasePage_ViewBinding {
    private MapActivity target;

    /**
     * Kept only so unbind can detach the click listeners after the activity's fields are nulled.
     */
    private View naviTvView;
    private View phoneTvView;

    @UiThread
    public MapActivity_ViewBinding(MapActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MapActivity_ViewBinding(final MapActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.rl_info = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rl_info'", RelativeLayout.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.service_net_map, "field 'mMapView'", MapView.class);
        // findRequiredView followed by castView is used where a view also carries a click handler,
        // so the raw View is kept for the listener. findRequiredViewAsType is used for the plain
        // fields.
        view = Utils.findRequiredView(source, R.id.go_navi, "field 'naviTv' and method 'onNaviTvClick'");
        target.naviTv = Utils.castView(view, R.id.go_navi, "field 'naviTv'", TextView.class);
        naviTvView = view;
        // Forwards to onNaviTvClick through DebouncingOnClickListener, which drops rapid repeat
        // clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNaviTvClick(p0);
            }
        });
        target.roundCornerImageView = Utils.findRequiredViewAsType(source, R.id.round_img, "field 'roundCornerImageView'", RoundCornerImageView.class);
        target.nameTv = Utils.findRequiredViewAsType(source, R.id.item_servicenet_name_tv, "field 'nameTv'", TextView.class);
        target.addressTv = Utils.findRequiredViewAsType(source, R.id.item_servicenet_address_tv, "field 'addressTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.item_service_phonr_tv, "field 'phoneTv' and method 'onServicePhoneClick'");
        target.phoneTv = Utils.castView(view, R.id.item_service_phonr_tv, "field 'phoneTv'", TextView.class);
        phoneTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onServicePhoneClick(p0);
            }
        });
        target.serviceNetImg = Utils.findRequiredViewAsType(source, R.id.item_servicenet_img, "field 'serviceNetImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        MapActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_info = null;
        target.mMapView = null;
        target.naviTv = null;
        target.roundCornerImageView = null;
        target.nameTv = null;
        target.addressTv = null;
        target.phoneTv = null;
        target.serviceNetImg = null;

        // Listeners are cleared after the fields, so the views no longer call into the released
        // activity.
        naviTvView.setOnClickListener(null);
        naviTvView = null;
        phoneTvView.setOnClickListener(null);
        phoneTvView = null;

        super.unbind();
    }
}
