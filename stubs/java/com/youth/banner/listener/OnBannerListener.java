// Stand-in for Banner 1.4's com.youth.banner.listener.OnBannerListener (the library is not served
// here). Called with the position of the page the user tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
